/*
 * Every generated view-binding class found next to ModuleHeadlineBinding.class is loaded, and each
 * public static inflate overload is called on it by reflection. Failures are collected so that one
 * run reports all the broken layouts together. Data-binding classes must come back as their
 * generated Impl. A second test sets a bound value on one layout and checks that
 * DataBindingUtil.bind returns the Impl with its view fields pointing at the layout's views.
 */
package com.zalmetra.mobileshop.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;
import com.zalmetra.mobileshop.R;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts hold what the binding classes look up, the data-binding mapper hands back each
 * layout's binding, and a data-bound view gets its value. Runs with the app's own Application
 * (its start sets up Fresco, which the image views need).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesFromItsLayout() throws Exception {
        // bindings inflate with an activity's context: the app theme (material views require AppCompat);
        // a data-binding base inflates through DataBindingUtil, whose mapper picks its Impl
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(app);
        String pkg = "com/zalmetra/mobileshop/databinding";
        File classes = new File(BindingLayoutsTest.class.getClassLoader()
                .getResource(pkg + "/ModuleHeadlineBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String f : classes.list()) {
            // Only names ending in Binding.class pass, so the generated BindingImpl classes are
            // not inflated on their own.
            if (!f.endsWith("Binding.class")) {
                continue;
            }
            Class<?> c = Class.forName("com.zalmetra.mobileshop.databinding." + f.replace(".class", ""));
            if (!ViewBinding.class.isAssignableFrom(c)) {
                continue;
            }
            // getMethods lists only public methods, and of those every static inflate overload is
            // tried.
            for (Method m : c.getMethods()) {
                if (!m.getName().equals("inflate") || !Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                // A new parent is made for each call, so views from earlier inflations do not pile
                // up in it.
                FrameLayout parent = new FrameLayout(app);
                Class<?>[] p = m.getParameterTypes();
                try {
                    // The overload is chosen by its argument count: the inflater alone, the
                    // inflater with a parent, or the inflater with a parent and false, so the view
                    // is not attached.
                    Object b = p.length == 1 ? m.invoke(null, inflater)
                            : p.length == 2 ? m.invoke(null, inflater, parent)
                            : m.invoke(null, inflater, parent, false);
                    View root = ((ViewBinding) b).getRoot();
                    assertTrue(c.getSimpleName(), root != null);
                    if (b instanceof ViewDataBinding) {
                        // A data-binding base class must have been resolved to its own generated
                        // Impl, named as the base plus "Impl".
                        assertEquals(c.getName() + "Impl", b.getClass().getName());
                    }
                    inflated++;
                } catch (InvocationTargetException e) {
                    // Only exceptions thrown inside inflate are collected. Other reflection errors
                    // and assertion failures propagate and stop the test.
                    failures.add(c.getSimpleName() + ": " + e.getCause());
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // This keeps a scan that found no bindings at all from passing.
        assertTrue(inflated > 0);
    }

    @Test
    public void dataBindingUtilBindsTaggedLayoutAndSetsBoundText() {
        Application app = RuntimeEnvironment.getApplication();
        VideoDetailListTitleBinding binding = VideoDetailListTitleBinding.inflate(
                LayoutInflater.from(app), new FrameLayout(app), false);
        binding.setTitle("Related videos");
        // executePendingBindings applies the title right away, so the text can be read without
        // waiting for a frame.
        binding.executePendingBindings();
        assertEquals("Related videos", ((TextView) binding.getRoot()).getText().toString());

        View cell = LayoutInflater.from(app).inflate(R.layout.dialog_integral_receipt, null, false);
        // The layout is inflated by a plain inflater and bound afterwards, so bind has to locate
        // its Impl through the mapper.
        DialogIntegralReceiptBinding receipt = DataBindingUtil.bind(cell);
        assertTrue(receipt instanceof DialogIntegralReceiptBindingImpl);
        // amountView has to be the very view with the integral_num id, not a copy of it.
        assertSame(cell.findViewById(R.id.integral_num), receipt.amountView);
    }
}
