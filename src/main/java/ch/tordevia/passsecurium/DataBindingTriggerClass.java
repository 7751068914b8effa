/*
 * Declares an empty public class with no fields or methods.
 */
package ch.tordevia.passsecurium;

public class DataBindingTriggerClass {
}
