/*
 * Tests a particle whose motion, colour and fading come from a native library that /hotload can
 * swap while the game runs. spawn adds one particle through the client level and checks it is a
 * HotParticle, state reads its fields by reflection, and each test ticks the host and compares
 * those readings with numbers worked out from the C code. Several tests compile particle.c with
 * gcc into a temporary folder and point the particle.lib.dir property at it before calling
 * /hotload.
 */
package com.example.chaoswitchsorigingrimoire.hotload;

import static com.example.chaoswitchsorigingrimoire.TestHost.printed;
import static com.example.chaoswitchsorigingrimoire.TestHost.server;
import static com.example.chaoswitchsorigingrimoire.TestHost.tick;
import static com.example.chaoswitchsorigingrimoire.TestHost.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaoswitchsorigingrimoire.particle.HotParticle;
import com.example.chaoswitchsorigingrimoire.particle.ModParticles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HotParticleTest {

    private static Particle spawn() {
        server();
        List<Particle> live = Minecraft.getInstance().particleEngine.particles;
        int before = live.size();
        // The particle starts at y 70 with zero velocity, which is where the tests' expected
        // heights begin.
        Minecraft.getInstance().f_91073_.m_7106_(ModParticles.HOT_PARTICLE.get(), 0.5, 70, 0.5, 0, 0, 0);
        // Checking that exactly one particle was added is what makes the entry at index before the
        // new one.
        assertEquals(before + 1, live.size());
        return assertInstanceOf(HotParticle.class, live.get(before));
    }

    /** The particle's y, red, green, blue, alpha and whether it is alive. */
    private static double[] state(Particle p) throws ReflectiveOperationException {
        // Each name is looked up on Particle itself, so these fields must be declared there; the
        // order gives indexes 0 to 4 of the result.
        String[] names = {"f_107213_", "f_107227_", "f_107228_", "f_107229_", "f_107230_"};
        double[] s = new double[6];
        for (int i = 0; i < names.length; i++) {
            Field f = Particle.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            // Reading through Number converts float and double fields alike.
            s[i] = ((Number) f.get(p)).doubleValue();
        }
        // Slot 5 holds 1 while alive and 0 otherwise, so loops can test it like the other values.
        s[5] = p.m_107276_() ? 1 : 0;
        return s;
    }

    @AfterEach
    void backToTheBuiltLibrary() {
        // Clearing the property before reloading lets the rebuilt or broken library of one test
        // not carry over into the next.
        System.clearProperty("particle.lib.dir");
        type("/hotload");
    }

    @Test
    void hotParticleRisesCoolsAndFadesUntilItRemovesItself() throws Exception {
        Particle p = spawn();
        tick(1);
        double[] first = state(p);
        // One tick raises y by 0.05 from 70, and alpha has not dropped yet.
        assertEquals(70.05, first[0], 1e-9);
        assertEquals(1.0, first[4], 1e-6);
        int ticks = 1;
        double[] last = first;
        // The 100-tick cap stops the loop even if the particle never dies; ticks already counts
        // the first tick.
        while (last[5] == 1 && ticks < 100) {
            tick(1);
            ticks++;
            double[] now = state(p);
            assertTrue(now[2] <= last[2] && now[4] <= last[4], "cools and fades");
            last = now;
        }
        // alpha 1 - age/50 reaches 0 at age 50, the 51st tick: long before the 100-tick lifetime
        assertEquals(51, ticks);
        // 51 ticks at 0.05 each put y at 72.55; red stays 1 while green ends at 0.2 and blue at 0.
        assertEquals(70 + 51 * 0.05, last[0], 1e-9);
        assertEquals(1.0, last[1], 1e-6);
        assertEquals(0.2, last[2], 1e-6);
        assertEquals(0.0, last[3], 1e-6);
        assertTrue(!Minecraft.getInstance().particleEngine.particles.contains(p));
    }

    @Test
    void hotloadSwapsInARebuiltLibrary() throws Exception {
        Particle old = spawn();
        tick(1);
        double oldY = state(old)[0];
        Path dir = Files.createTempDirectory("particle-rebuilt");
        String jdk = System.getProperty("java.home");
        Path source = Path.of(System.getProperty("basedir", ""), "src/main/c/particle.c").toAbsolutePath();
        // RISE=0.5 makes each tick move y by 0.5 instead of 0.05; the JDK include folders supply
        // the JNI headers, and mapLibraryName gives the platform's file name for "particle".
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-DRISE=0.5", "-I" + jdk + "/include",
                "-I" + jdk + "/include/linux", "-o", dir.resolve(System.mapLibraryName("particle")).toString(),
                source.toString(), "-lm", "-ldl").inheritIO().start();
        assertEquals(0, gcc.waitFor());
        // The path is kept so the test can show the reload really switched libraries.
        String before = HotReloadManager.getCurrentLibPath();
        System.setProperty("particle.lib.dir", dir.toString());
        assertTrue(type("/hotload").contains("[chat Dev] §a[Hotload] Native library reloaded successfully!"));
        assertNotEquals(before, HotReloadManager.getCurrentLibPath());
        // the rebuilt code takes over the particle made before the reload, and makes new ones
        Particle fresh = spawn();
        tick(1);
        // The particle made before the reload rose by 0.5, so the same object now runs the new
        // code, and the fresh one went from 70 to 70.5.
        assertEquals(oldY + 0.5, state(old)[0], 1e-9);
        assertEquals(70.5, state(fresh)[0], 1e-9);
    }

    @Test
    void hotloadOfABrokenLibraryFailsAndKeepsTheOldOne() throws Exception {
        Path dir = Files.createTempDirectory("particle-broken");
        // A text file under the library's file name, so loading it must fail.
        Files.writeString(dir.resolve(System.mapLibraryName("particle")), "not a library");
        String before = HotReloadManager.getCurrentLibPath();
        System.setProperty("particle.lib.dir", dir.toString());
        List<String> out = type("/hotload");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat Dev] §c[Hotload] Failed: 加载原生库失败: " + dir + File.separator)), out::toString);
        assertEquals(before, HotReloadManager.getCurrentLibPath());
        Particle p = spawn();
        tick(1);
        // A rise of 0.05 shows the old library is still in use.
        assertEquals(70.05, state(p)[0], 1e-9);
    }

    @Test
    void hotloadIsRefusedToANonOperator() {
        ServerPlayer alex = server().loginPlayer("Alex");
        try {
            String before = HotReloadManager.getCurrentLibPath();
            // The answer expected for Alex is Unknown command, and the library path must stay the
            // same.
            assertEquals(List.of("[chat Alex] Unknown command"),
                    printed(() -> server().getCommands().m_230957_(alex.createCommandSourceStack(), "hotload")));
            assertEquals(before, HotReloadManager.getCurrentLibPath());
        } finally {
            // Logging out in finally keeps a second player from reaching later tests.
            server().logoutPlayer(alex);
        }
    }

    /** A library found at start-up that cannot bind is logged and the start goes on; /hotload then says it failed. */
    @Test
    void aLibraryThatCannotBindDoesNotStopTheStart() throws Exception {
        // Loading at start-up only happens at launch, so a child JVM runs the launcher with the
        // property set and reads /hotload from in.txt as its input.
        Path dir = Files.createTempDirectory("particle-unbound");
        Files.writeString(dir.resolve("in.txt"), "/hotload\n");
        // The library built from this defines only an int, so none of the native functions can
        // bind.
        Files.writeString(dir.resolve("none.c"), "int none;\n");
        assertEquals(0, new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", dir.resolve(System.mapLibraryName("particle")).toString(),
                dir.resolve("none.c").toString()).inheritIO().start().waitFor());
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dparticle.lib.dir=" + dir,
                "-Dstandin.dir=" + dir.resolve("run"), "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .redirectInput(dir.resolve("in.txt").toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; its
        // errors are merged in.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("Failed to initialize native library") && out.contains("[chat Dev] §c[Hotload] Failed: "), out);
    }

    /** Rebuilt to fade over 101 ticks, the particle fades out on the tick its 100-tick lifetime ends; it is freed once. */
    @Test
    void fadingOutAsTheLifetimeEndsFreesTheParticleOnce() throws Exception {
        Path dir = Files.createTempDirectory("particle-slow");
        Path source = Path.of(System.getProperty("basedir", ""), "src/main/c/particle.c").toAbsolutePath();
        // With FADE_TICKS 101 alpha is 1 - 100/101, about 0.0099, at the 100-tick lifetime, so the
        // lifetime ends it on the 101st tick.
        Files.writeString(dir.resolve("particle.c"), Files.readString(source).replace("FADE_TICKS 50.0", "FADE_TICKS 101.0"));
        String jdk = System.getProperty("java.home");
        assertEquals(0, new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux", "-o",
                dir.resolve(System.mapLibraryName("particle")).toString(), dir.resolve("particle.c").toString(), "-lm", "-ldl")
                .inheritIO().start().waitFor());
        System.setProperty("particle.lib.dir", dir.toString());
        type("/hotload");
        Particle p = spawn();
        tick(100);
        assertTrue(p.m_107276_());
        tick(1);
        assertTrue(!p.m_107276_() && state(p)[4] < 0.01);
        // Spawning another afterwards shows the engine still makes HotParticles once the old one
        // is gone.
        assertInstanceOf(HotParticle.class, spawn());
    }
}
