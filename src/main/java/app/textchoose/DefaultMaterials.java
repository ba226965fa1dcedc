package app.textchoose;

import com.bratelio.sticker.moudle.maker.Material;

import java.util.Collections;
import java.util.List;

/**
 * The built-in text materials the text maker shows besides the remote styles: the plain style
 * (white text, thin black outline, centred).
 */
public class DefaultMaterials {

    public static List<Material> getAll() {
        return Collections.singletonList(Material.createDefault());
    }
}
