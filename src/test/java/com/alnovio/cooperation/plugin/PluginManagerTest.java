/*
 * Robolectric tests of the shared PluginManager and its on-disk repo under files/xtt_repo. They
 * cover the versions recorded at app start, wiping the repo on a changed SDK version, choosing the
 * newest installed plugin version, renaming the main thread from bin_config, lazy loading,
 * deferred execution and unloading. Every test uses the same singleton, so several of them put
 * back what they change or reload before they assert.
 */
package com.alnovio.cooperation.plugin;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;

import com.alnovio.cooperation.container.ContentSDK;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.lazy.LazyPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private static final String LAZY = "com.alnovio.cooperation.lazy";
    /**
     * The same instance in every test, so state left by one test is seen by the next.
     */
    private final PluginManager m = PluginManager.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File repo = new File(app.getFilesDir(), "xtt_repo");

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Creates parent directories first, so tests can plant files in plugin folders that do not
     * exist yet.
     */
    static void write(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes("UTF-8"));
    }

    /**
     * Loads "none" and then "lazy" on a new thread; join makes the method return only after both
     * calls have finished.
     */
    private void load() throws Exception {
        Thread t = new Thread(() -> {
            m.lazyLoad("none");
            m.lazyLoad("lazy");
        });
        t.start();
        t.join();
    }

    @Test
    public void appStart() throws Exception {
        // Checks what app start leaves behind without calling init in this test: the SDK and core
        // versions written into the repo, the content plugin unpacked under its version, its entry
        // class and the channel name.
        assertEquals("2.1.0", read(new File(repo, "sdk_version")));
        assertEquals("1.3.0", read(new File(repo, "core_version")));
        assertTrue(new File(repo, "plugins/content/2.1.0/config.json").exists());
        assertEquals(ContentSDK.class.getName(), m.getPlugin("com.alnovio.cooperation.content").getInfo().getEnter());
        assertEquals("ttyuyin", TTSDKV2.getInstance().getChnlName());
        // prepare is expected to throw SDKException when given a ContextWrapper around the
        // application.
        try {
            TTSDKV2.getInstance().prepare(new ContextWrapper(app));
            fail();
        } catch (SDKException expected) {
        }
    }

    @Test
    public void sdkChangeWipesRepo() throws Exception {
        // An sdk_version that differs from the built-in one makes init delete the whole repo,
        // including the planted plugin, and write 2.1.0 again.
        write(new File(repo, "sdk_version"), "1.0");
        File old = new File(repo, "plugins/old/1/config.json");
        write(old, "{}");
        m.init(app, false);
        assertFalse(old.exists());
        assertEquals("2.1.0", read(new File(repo, "sdk_version")));
        assertTrue(new File(repo, "plugins/content/2.1.0/config.json").exists());
    }

    @Test
    public void installsOnlyWhenForcedAndLoadsNewest() throws Exception {
        // core_version is removed so the test can see whether the core gets installed. init with
        // false leaves it absent; only init with true writes 1.3.0 back.
        File core = new File(repo, "core_version");
        assertTrue(core.delete());
        String conf = "{\"packageId\":\"p.%s\",\"name\":\"content\",\"enter\":\"x\"}";
        // Two versions of the content plugin are planted, and 2.10.0 must win. That means versions
        // are compared number by number, because as plain strings "2.9.0" would sort after
        // "2.10.0".
        write(new File(repo, "plugins/content/2.9.0/config.json"), String.format(conf, "nine"));
        write(new File(repo, "plugins/content/2.10.0/config.json"), String.format(conf, "ten"));
        try {
            m.init(app, false);
            assertFalse(core.exists());
            assertNotNull(m.getPlugin("p.ten"));
            assertNull(m.getPlugin("p.nine"));
            m.init(app, true);
            assertEquals("1.3.0", read(core));
        } finally {
            // Removes p.ten from the loaded map so it does not leak into later tests that share
            // the singleton.
            m.getLoadedPlugins().remove("p.ten");
        }
    }

    @Test
    public void binConfigNamesMainThread() throws Exception {
        // init renames the calling main thread to "main" when bin_config is missing and to "game"
        // with this content. A call from another thread leaves that thread's name as "w".
        Thread main = Thread.currentThread();
        File bin = new File(repo, "bin_config");
        try {
            main.setName("x");
            assertTrue(bin.delete());
            m.init(app, false);
            assertEquals("main", main.getName());
            write(bin, "junkgame\4");
            m.init(app, false);
            assertEquals("game", main.getName());
            String[] name = new String[1];
            Thread t = new Thread(() -> {
                m.init(app, false);
                name[0] = Thread.currentThread().getName();
            }, "w");
            t.start();
            t.join();
            assertEquals("w", name[0]);
        } finally {
            // Restores the name the other tests expect, even if an assertion failed.
            main.setName("main");
        }
    }

    @Test
    public void lazyLoad() throws Exception {
        // Starts from an unloaded lazy plugin whose config is not on disk yet. The load writes the
        // config, and the plugin is then found under its package name.
        m.unloadPlugin("lazy");
        File conf = new File(repo, "plugins/lazy/1.0.0/config.json");
        assertFalse(conf.exists());
        load();
        assertTrue(conf.exists());
        assertEquals("lazy", m.getPlugin(LAZY).getInfo().getName());
        try {
            // A further lazyLoad, this time made on the test thread, is expected to throw
            // SDKException.
            m.lazyLoad("lazy");
            fail();
        } catch (SDKException expected) {
        }
    }

    @Test
    public void execute() throws Exception {
        load();
        LoadedPlugin before = m.getPlugin(LAZY);
        int n = LazyPlugin.executed;
        // execute only posts work to the main looper. The counter is unchanged until idle runs it,
        // and afterwards the plugin is loaded again as a different LoadedPlugin object.
        m.execute("lazy", "run");
        assertEquals(n, LazyPlugin.executed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n + 1, LazyPlugin.executed);
        assertNotNull(m.getPlugin(LAZY));
        assertNotSame(before, m.getPlugin(LAZY));
    }

    @Test
    public void unload() throws Exception {
        load();
        // After unload, every lookup returns null, and execute does nothing even once the looper
        // has run.
        m.unloadPlugin("lazy");
        assertNull(m.getPlugin(LAZY));
        assertNull(m.getResources(LAZY));
        assertNull(m.getClassLoader(LAZY));
        assertNull(m.getTheme(LAZY));
        int n = LazyPlugin.executed;
        m.execute("lazy", "run");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n, LazyPlugin.executed);
        load();
        // After a new load, the plugin's resources are the app's own, and its class loader returns
        // the same LazyPlugin class the test sees.
        assertSame(app.getResources(), m.getResources(LAZY));
        assertSame(LazyPlugin.class, m.getClassLoader(LAZY).loadClass(LazyPlugin.class.getName()));
        assertNotNull(m.getTheme(LAZY));
    }
}
