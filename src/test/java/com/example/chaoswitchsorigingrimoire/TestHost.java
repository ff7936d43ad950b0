package com.example.chaoswitchsorigingrimoire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Launcher;

/** The tests' way into the mod: one start-up per test JVM through the launcher, and what was printed. */
public final class TestHost {
    private TestHost() {
    }

    /** Starts the mod once per test JVM, in a fresh world folder unless standin.dir names one. */
    public static MinecraftServer server() {
        if (System.getProperty("standin.dir") == null) {
            try {
                System.setProperty("standin.dir", Files.createTempDirectory("standin").toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Launcher.start();
    }

    public static ServerPlayer dev() {
        server();
        return Launcher.player();
    }

    /** Runs the action and returns the lines it printed on standard output. */
    public static List<String> printed(Runnable action) {
        server();
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        old.print(text);
        return text.isEmpty() ? List.of() : List.of(text.split("\\R"));
    }

    /** Types a line as in chat, as the launcher does with standard input. */
    public static List<String> type(String line) {
        return printed(() -> Launcher.type(line));
    }

    public static List<String> tick(int n) {
        return printed(() -> Launcher.tick(n));
    }
}
