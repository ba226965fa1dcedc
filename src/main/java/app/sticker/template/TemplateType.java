package app.sticker.template;

/**
 * Text layouts of the mask maker's cover text. The name reads: T1/T2 one or two text sizes, then
 * where the texts sit (T top, B bottom) and which text it is (T title, B subtitle, TB both stacked).
 */
public enum TemplateType {
    T1_T_T(Position.TOP, Position.NONE),
    T1_B_T(Position.BOTTOM, Position.NONE),
    T1_T_B(Position.NONE, Position.TOP),
    T1_B_B(Position.NONE, Position.BOTTOM),
    T1_T_T_B(Position.TOP, Position.BOTTOM),
    T1_T_B_B(Position.BOTTOM, Position.TOP),
    T2_T_TB(Position.TOP, Position.TOP),
    T2_B_TB(Position.BOTTOM, Position.BOTTOM),
    T2_T_TB_B(Position.TOP, Position.BOTTOM);

    public enum Position { NONE, TOP, BOTTOM }

    public final Position title;
    public final Position subTitle;

    TemplateType(Position title, Position subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    /** T2 layouts draw the subtitle smaller than the title. */
    public boolean isTwoSizes() {
        return name().startsWith("T2");
    }
}
