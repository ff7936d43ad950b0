package com.example.chaoswitchsorigingrimoire;

import static org.junit.jupiter.api.Assertions.*;

import com.example.chaoswitchsorigingrimoire.mixin.CraftingMenuAccessor;
import com.example.chaoswitchsorigingrimoire.mixin.ItemMixin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.Inject;
import standin.Launcher;

class CreativeTabsAndMixinTest {
    private static final String NS = ChaosWitchsOriginGrimoire.MOD_ID + ":";

    private static List<String> contents(ResourceKey<?> tab) {
        TestHost.server();
        return Launcher.TAB_CONTENTS.getOrDefault(tab, List.of()).stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList();
    }

    private static ResourceKey<?> modTab(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(ChaosWitchsOriginGrimoire.MOD_ID, name));
    }

    /** J27: the tab-contents event fills chaos_witch_tab and the anvil tab, and adds to two vanilla tabs; titles are translated. */
    @Test
    void creativeTabsAreFilled() {
        List<String> expected = new ArrayList<>();
        for (String id : List.of("trident_i", "modded_minecart_item", "dual_output_workbench", "full_heal_scroll", "gold_sword_chestplate",
                "iron_sword_chestplate", "diamond_sword_chestplate", "netherite_sword_chestplate", "custom_anvil")) expected.add(NS + id);
        assertEquals(expected, contents(modTab("chaos_witch_tab")));
        assertEquals(List.of(NS + "custom_anvil"), contents(modTab("anvil_tab")));
        assertEquals(List.of(NS + "trident_i"), contents(CreativeModeTabs.f_256797_));
        assertEquals(List.of(NS + "custom_anvil"), contents(CreativeModeTabs.f_256791_));
        assertEquals("Custom Anvil", ModCreativeTabs.ANVIL_TAB.get().m_40786_().getString());
        assertEquals("Chaos Witch's Origin Grimoire", ModCreativeTabs.CHAOS_WITCH_TAB.get().m_40786_().getString());
    }

    private JsonObject json(String resource) throws Exception {
        try (var in = getClass().getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** J28, followed through the code: the shipped mixin config names ItemMixin and a refmap, and the refmap maps each
     *  injection to an Item method of the host's SRG names returning what its callback returns, and each accessor to a
     *  CraftingMenu field of the accessor's type. */
    @Test
    void mixinConfigNamesItemMixinAndItsTargetsExist() throws Exception {
        JsonObject config = json("chaoswitchsorigingrimoire.mixins.json");
        List<String> mixins = config.getAsJsonArray("mixins").asList().stream().map(e -> config.get("package").getAsString() + "." + e.getAsString()).toList();
        assertTrue(mixins.contains(ItemMixin.class.getName()), mixins.toString());
        for (String name : mixins) Class.forName(name);
        JsonObject refmap = json(config.get("refmap").getAsString()).getAsJsonObject("mappings");
        JsonObject itemRefs = refmap.getAsJsonObject(ItemMixin.class.getName().replace('.', '/'));
        assertArrayEquals(new Class<?>[] {Item.class}, ItemMixin.class.getAnnotation(Mixin.class).value());
        List<String> targets = new ArrayList<>();
        for (Method injector : ItemMixin.class.getDeclaredMethods()) {
            Inject inject = injector.getAnnotation(Inject.class);
            if (inject == null) continue;
            assertTrue(inject.cancellable());
            String ref = itemRefs.get(inject.method()[0]).getAsString();
            assertTrue(ref.startsWith("Lnet/minecraft/world/item/Item;") && ref.endsWith("()I"), ref);
            Method target = Item.class.getMethod(ref.substring(ref.indexOf(';') + 1, ref.indexOf('(')));
            var callback = (ParameterizedType) injector.getGenericParameterTypes()[0];
            assertEquals(Integer.class, callback.getActualTypeArguments()[0]);
            assertEquals(int.class, target.getReturnType());
            targets.add(target.getName());
        }
        assertEquals(List.of("m_41459_", "m_41462_"), targets.stream().sorted().toList());
        JsonObject menuRefs = refmap.getAsJsonObject(CraftingMenuAccessor.class.getName().replace('.', '/'));
        for (Method accessor : CraftingMenuAccessor.class.getDeclaredMethods()) {
            String ref = menuRefs.get(accessor.getAnnotation(Accessor.class).value()).getAsString();
            assertTrue(ref.startsWith("Lnet/minecraft/world/inventory/CraftingMenu;"), ref);
            assertEquals(accessor.getReturnType(), CraftingMenu.class.getDeclaredField(ref.substring(ref.indexOf(';') + 1, ref.indexOf(':'))).getType());
        }
    }
}
