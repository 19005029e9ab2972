/*
 * Checks under Robolectric that every generated view-binding class in two packages inflates its
 * layout. It scans the test classpath for classes ending in Binding and calls the static
 * inflate(LayoutInflater) on each. Where that method is absent, it calls inflate(LayoutInflater,
 * ViewGroup) with a throwaway parent instead. Each failure's cause is collected, so one run
 * reports every broken layout rather than stopping at the first.
 */
package com.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    // The theme is set before setup() creates the activity, so the inflater taken below carries
    // it.
    controller.get().setTheme(R.style.AppTheme);
    AppCompatActivity activity = controller.setup().get();
    LayoutInflater inflater = activity.getLayoutInflater();
    List<String> failures = new ArrayList<>();
    int count = 0;
    for (String pkg : new String[] {"com.baijiayun.livebase.databinding", "com.baijiayun.videoplayer.ui.databinding"}) {
      // Reads the package as a directory, so these classes must sit on the classpath as files, not
      // inside a jar.
      File dir = new File(getClass().getClassLoader().getResource(pkg.replace('.', '/')).toURI());
      for (String file : dir.list()) {
        if (!file.endsWith("Binding.class")) {
          continue;
        }
        // Strips the six characters of ".class", e.g. "FooBinding.class" gives "FooBinding".
        Class<?> type = Class.forName(pkg + "." + file.substring(0, file.length() - 6));
        count++;
        try {
          ViewBinding binding;
          try {
            binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
          } catch (NoSuchMethodException merge) {
            binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                .invoke(null, inflater, new FrameLayout(activity));
          }
          assertNotNull(binding.getRoot());
        } catch (InvocationTargetException e) {
          failures.add(type.getSimpleName() + ": " + e.getCause());
        }
      }
    }
    // Fails if the scan found no bindings, which would otherwise let the check below pass with
    // nothing tested.
    assertTrue(count > 0);
    // Comparing the joined failures with "" puts every failing binding and its cause into the
    // assertion message.
    assertEquals("", String.join("\n", failures));
  }
}
