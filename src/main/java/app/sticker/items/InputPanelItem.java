package app.sticker.items;

/** The text input row of a sticker list; its data is the text typed so far. */
public class InputPanelItem extends StickerItem2<String> {
    private static final int TYPE = "Feed.Sticker.InputPanel".hashCode();

    public InputPanelItem(String text) {
        super(text);
    }

    public static boolean isInputPanelType(int type) {
        return type == TYPE;
    }

    @Override
    public int getTypeId() {
        return TYPE;
    }

    @Override
    public String getStickerId() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
