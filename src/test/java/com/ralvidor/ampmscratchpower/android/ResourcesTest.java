package com.ralvidor.ampmscratchpower.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The build's resources: aapt keeps the committed R.java's ids, and each binding finds its views. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static final File SOURCES = new File("src/main/java/com/ralvidor/ampmscratchpower/android");

    @Test
    public void aaptKeepsTheCommittedIds() throws Exception {
        String committed = new String(Files.readAllBytes(new File(SOURCES, "R.java").toPath()),
                StandardCharsets.UTF_8);
        Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(committed);
        int checked = 0;
        while (type.find()) {
            // aapt v1 cannot pin attr, and has no navigation type (the graphs are xml resources).
            if (type.group(1).matches("attr|styleable|navigation")) {
                continue;
            }
            Class<?> generated = Class.forName(R.class.getName() + "$" + type.group(1));
            Matcher field = Pattern.compile("public static int (\\w+) = (\\d+);").matcher(type.group(2));
            while (field.find()) {
                assertEquals(type.group(1) + "." + field.group(1), Integer.parseInt(field.group(2)),
                        generated.getField(field.group(1)).getInt(null));
                checked++;
            }
        }
        assertTrue(checked > 900);
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        List<String> failures = new ArrayList<>();
        for (File file : new File(SOURCES, "databinding").listFiles()) {
            String binding = file.getName().replaceAll("Binding\\..*", "");
            String name = R.class.getPackage().getName() + ".databinding." + binding + "Binding";
            File layout = new File("src/main/res/layout", binding.replaceAll("(.)([A-Z])", "$1_$2").toLowerCase() + ".xml");
            // A layout that hosts fragments is shown by its screen's own test, with the app around it.
            if (new String(Files.readAllBytes(layout.toPath()), StandardCharsets.UTF_8).contains("<fragment")) {
                continue;
            }
            try {
                // Each in an activity of its own: two layouts may hold fragments under one id.
                ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
                controller.get().setTheme(R.style.AppTheme);
                LayoutInflater inflater = LayoutInflater.from(controller.setup().get());
                Class.forName(name).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                // A binding, or a fragment that its layout names, may still be left out of the build.
                if (!(cause instanceof ClassNotFoundException)) {
                    failures.add(name + ": " + cause);
                }
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
