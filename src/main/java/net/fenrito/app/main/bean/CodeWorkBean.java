package net.fenrito.app.main.bean;

/**
 * One business kind the driver may show a ride code for: business name and id, business type name
 * and id, and its figure. Sorted by figure, smallest first; the first one is used for the code.
 */
public class CodeWorkBean implements Comparable<CodeWorkBean> {
    private String title;
    private String title_type;
    private int figure;
    private int title_id;
    private int title_type_id;

    public CodeWorkBean(String title, String title_type, int figure, int title_id, int title_type_id) {
        this.title = title;
        this.title_type = title_type;
        this.figure = figure;
        this.title_id = title_id;
        this.title_type_id = title_type_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_type() {
        return title_type;
    }

    public int getTitle_id() {
        return title_id;
    }

    public int getTitle_type_id() {
        return title_type_id;
    }

    @Override
    public int compareTo(CodeWorkBean o) {
        return Integer.compare(figure, o.figure);
    }
}
