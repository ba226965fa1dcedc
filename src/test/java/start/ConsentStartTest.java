package start;

import static org.junit.Assert.assertTrue;

import com.bratelio.sticker.moudle.main.StyleActivity;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

/** J5: a user in the EEA (consent asked) gets through the splash to the main screen. */
public class ConsentStartTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            super.start();
        } finally {
            Locale.setDefault(locale);
        }
        List<?> screens = screens();
        assertTrue(screens.get(screens.size() - 1) instanceof StyleActivity);
    }
}
