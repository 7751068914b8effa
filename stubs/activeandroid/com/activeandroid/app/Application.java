// Stand-in replacement for ActiveAndroid, written from this app's calls (not the library's source).
package com.activeandroid.app;

/**
 * The app only uses this as the application type that view models receive. Opening the database
 * needs the passphrase, so that stays with ActiveAndroid.initialize.
 */
public class Application extends android.app.Application {
}
