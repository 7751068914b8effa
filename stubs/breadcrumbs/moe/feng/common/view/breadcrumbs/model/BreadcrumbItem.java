// Stand-in for moe.feng:BreadcrumbsView's BreadcrumbItem (no registry here serves that library),
// written from this app's calls, not from the library's source: one crumb with its title.
package moe.feng.common.view.breadcrumbs.model;

public class BreadcrumbItem {

    private final String title;

    public BreadcrumbItem(String title) {
        this.title = title;
    }

    public static BreadcrumbItem createSimpleItem(String title) {
        return new BreadcrumbItem(title);
    }

    public String getSelectedItem() {
        return title;
    }
}
