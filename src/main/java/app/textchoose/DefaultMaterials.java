package app.textchoose;

import com.bratelio.sticker.moudle.maker.Material;

import java.util.List;

/**
 * The built-in text materials the text maker shows besides the remote styles: the plain style
 * (white text, thin black outline, centred) and the gradient presets, so that all four cards are
 * styled before the remote styles arrive.
 */
public class DefaultMaterials {

    public static List<Material> getAll() {
        List<Material> all = GradientTextMaterials.createMaterials();
        all.add(Material.createDefault());
        return all;
    }
}
