package com.example.chaoswitchsorigingrimoire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModStartupTest {
    /** J1: the launcher, fed standard input, starts the mod, runs the commands and stops on end of input. */
    @Test
    void launcherStartsRunsAndStops() throws Exception {
        Path dir = Files.createTempDirectory("launcher");
        Path in = dir.resolve("in.txt");
        Files.writeString(in, "/chaoswitchsorigingrimoire info\n/chaoswitchsorigingrimoire nonsense\n/chaoswitchsorigin info\n");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstandin.dir=" + dir.resolve("run"), "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .redirectInput(in.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        String out = Files.readString(dir.resolve("out.txt"), StandardCharsets.UTF_8);
        assertEquals(0, p.exitValue(), out);
        for (String phase : List.of("阶段1：注册核心组件", "阶段2：注册事件处理器", "阶段3：初始化模组系统", "阶段4：完成初始化",
                "初始化完成！", "渲染系统: ✓ 就绪", "服务器加载完成", "[chat Dev] 状态: 已初始化", "所有资源清理完成", "资源清理完成")) {
            assertTrue(out.contains(phase), phase + " missing in:\n" + out);
        }
        assertTrue(out.indexOf("服务器加载完成") < out.indexOf("[chat Dev] 状态: 已初始化"));
        assertTrue(out.contains("[chat Dev] Incorrect argument for command"), out);
        assertTrue(out.contains("[chat Dev] Unknown command"), out);
    }

    /** J1: constructing the mod filled the registers. */
    @Test
    void constructionRegistersTheModsObjects() {
        TestHost.server();
        for (String id : List.of("trident_i", "primary_mana_boost_potion", "custom_anvil", "yield_tnt", "full_heal_scroll")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation(ChaosWitchsOriginGrimoire.MOD_ID, id)), id);
        }
        assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(ChaosWitchsOriginGrimoire.MOD_ID, "dual_output_workbench")));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ChaosWitchsOriginGrimoire.MOD_ID, "pvp_learner")));
    }

    /** J2: the info commands answer with live status. */
    @Test
    void infoCommandsReportLiveStatus() {
        List<String> info = TestHost.type("/chaoswitchsorigingrimoire info");
        assertTrue(info.contains("[chat Dev] 状态: 已初始化"), info.toString());
        assertTrue(info.contains("[chat Dev] 服务器: 运行中"), info.toString());
        assertTrue(info.stream().anyMatch(l -> l.startsWith("[chat Dev] 运行时间: ")), info.toString());
        List<String> help = TestHost.type("/chaoswitchsorigingrimoire help");
        assertTrue(help.contains("[chat Dev] /chaoswitchsorigingrimoire workbench - 双萃工作台信息"), help.toString());
        List<String> workbench = TestHost.type("/chaoswitchsorigingrimoire workbench");
        assertTrue(workbench.contains("[chat Dev] 状态: 就绪"), workbench.toString());
        assertTrue(TestHost.type("/chaoswitchsorigingrimoire mana").contains("[chat Dev] §6========== §d魔力系统命令帮助 §6=========="));
    }
}
