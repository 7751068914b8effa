// Stand-in for moe.feng:BreadcrumbsView's DefaultBreadcrumbsCallback (no registry here serves that
// library), written from this app's calls, not from the library's source.
package moe.feng.common.view.breadcrumbs;

public abstract class DefaultBreadcrumbsCallback<T> {

    /**
     * A crumb before the last one was tapped: the trail is cut after it and position is its index.
     */
    public abstract void onNavigateBack(T item, int position);

    public abstract void onNavigateNewLocation(T newItem, int changedPosition);
}
