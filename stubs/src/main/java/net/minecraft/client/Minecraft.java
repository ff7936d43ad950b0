// Stand-in for Minecraft 1.20.1 (host): the client, viewing the integrated server's world.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final ForgeGui gui = new ForgeGui();
    public Screen screen;
    public int mouseX, mouseY;
    public List<GuiGraphics.Draw> lastFrame = List.of();
    public final List<IGuiOverlay> overlays = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new HashMap<>();
    /**
     * Renderers are made lazily here, one per type on its first draw; the host builds them all
     * when resources reload.
     */
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Window window = new Window();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private Level viewed;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /**
     * Fixed at 1 here; in the host it is the fraction of a tick gone at each frame, so it changes
     * from frame to frame.
     */
    public float m_91296_() {
        return 1.0F;
    }

    public void attach(ServerPlayer player) {
        f_91074_ = player;
        followPlayer();
    }

    private void followPlayer() {
        Level l = f_91074_.m_9236_();
        if (l != viewed) {
            viewed = l;
            f_91073_ = new ClientLevel(l);
        }
    }

    public void clientTick() {
        if (f_91074_ != null) followPlayer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void pressKey(int glfwKey) {
        KeyMapping.click(InputConstants.Type.KEYSYM, glfwKey);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(glfwKey));
    }

    public void setMouseDown(int button, boolean down) {
        KeyMapping.set(InputConstants.Type.MOUSE, button, down);
    }

    public void clickMouse(int button) {
        if (screen != null) screen.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Only stores and initialises the new screen here; the host also calls removed() on the screen
     * it replaces.
     */
    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void openMenuScreen(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        Screen s = MenuScreens.create(type, menu, f_91074_.m_150109_(), title);
        if (s != null) setScreen(s);
    }

    public void renderFrame() {
        GuiGraphics g = new GuiGraphics();
        if (f_91074_ != null) {
            followPlayer();
            f_91063_.m_109153_().setup(f_91074_);
            renderEntities(g);
        }
        for (IGuiOverlay o : overlays) o.render(gui, g, m_91296_(), window.m_85445_(), window.m_85446_());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        if (screen != null) screen.m_88315_(g, mouseX, mouseY, m_91296_());
        lastFrame = g.draws;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities(GuiGraphics g) {
        MultiBufferSource buffers = type -> new VertexConsumer() {
            private final Vector3f pos = new Vector3f();

            public VertexConsumer m_252986_(org.joml.Matrix4f pose, float x, float y, float z) {
                pose.transformPosition(x, y, z, pos);
                return this;
            }

            public VertexConsumer m_85950_(float r, float gr, float b, float a) {
                g.draws.add(new GuiGraphics.Draw("vertex", type.name, pos.x, pos.y, pos.z, 0,
                        GuiGraphics.argb(r, gr, b, a), String.valueOf(type.texture)));
                return this;
            }

            public void m_5752_() {
            }
        };
        AABB all = new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7);
        Vec3 camera = f_91074_.m_20299_(m_91296_());
        // Every entity in the level is drawn here, with none of the host's view-frustum culling.
        for (Entity e : f_91073_.m_6249_(null, all, x -> true)) {
            EntityRenderer r = renderers.get(e.m_6095_());
            if (r == null) {
                EntityRendererProvider p = rendererProviders.get(e.m_6095_());
                if (p == null) continue;
                r = p.create(new EntityRendererProvider.Context());
                renderers.put(e.m_6095_(), r);
            }
            g.draws.add(new GuiGraphics.Draw("entity", String.format("%s #%d at %.2f %.2f %.2f",
                    ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_19879_(), e.m_20185_(), e.m_20186_(), e.m_20189_()),
                    0, 0, 0, 0, 0, String.valueOf(r.m_5478_(e))));
            // host: the pose stack stands at the entity's position relative to the camera (partial tick 1: its position)
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - camera.f_82479_, e.m_20186_() - camera.f_82480_, e.m_20189_() - camera.f_82481_);
            r.m_7392_(e, e.m_146908_(), m_91296_(), pose, buffers, 15728880);
        }
    }
}
