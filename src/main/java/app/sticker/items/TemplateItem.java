package app.sticker.items;

/** A maker template in a sticker list; its data is the preview image's URL. */
public class TemplateItem extends StickerItem2<String> {
    private static final int TYPE = "Feed.Sticker.Template".hashCode();

    public TemplateItem(String previewUrl) {
        super(previewUrl);
    }

    public static boolean isTemplateType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    @Override
    public String getStickerId() {
        return getData();
    }

    @Override
    public String getImageUrl() {
        return getData();
    }
}
