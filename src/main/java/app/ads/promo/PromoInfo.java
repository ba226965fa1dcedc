package app.ads.promo;

public class PromoInfo {
    private String label;
    private String title;
    private String desc;
    private String url;
    /**
     * Boxed so that null can mean no level was given.
     */
    private Integer level;

    /**
     * Leaves label, url and level null, so callers of the getters must handle null.
     */
    public PromoInfo(String title, String desc) {
        this(title, desc, null,null,null);
    }

    public PromoInfo(String title, String desc, String label, String url, Integer level) {
        this.title = title;
        this.desc = desc;
        this.label = label;
        this.url = url;
        this.level = level;
    }
    public String getUrl(){
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getLevel() {
        return level;
    }
}
