// Stand-in for Minecraft's Minecraft (not available here): only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * The headless client: its world and player (set by the launcher), the open screen, key bindings,
 * sounds (recorded, not heard) and the renderers (which draw nothing).
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /** The game directory: the working directory. */
    public final File f_91069_ = new File(".");
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
            new BlockEntityRenderDispatcher(new BlockEntityRendererProvider.Context(blockRenderer, entityModels));
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    /** The server's copy of this client's player: its world is the one this client sees (the connection). */
    private ServerPlayer serverPlayer;

    public static Minecraft m_91087_() {
        // The instance is created on first call here; Minecraft's getInstance only returns the
        // instance its constructor set.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * Joins the world of a server player: a client world (kept in step with the server world's block
     * updates) holding a local player of the same name at the same place.
     */
    public void start(ServerPlayer serverPlayer) {
        ClientLevel level = new ClientLevel();
        serverPlayer.m_9236_().addBlockUpdateListener(level::blockUpdated);
        LocalPlayer player = new LocalPlayer(level, serverPlayer.m_36316_().getName());
        player.m_20234_(serverPlayer.m_19879_());
        player.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
        level.m_7967_(player);
        f_91073_ = level;
        f_91074_ = player;
        this.serverPlayer = serverPlayer;
    }

    /**
     * The use key pressed, aiming at a block ({@code hit}) or at nothing (null), as the game does it: Forge's
     * InteractionKeyMappingTriggered; unless cancelled, on a block the click on this side (Forge's RightClickBlock,
     * then the block's use in this world by this client's player) and then the use packet's part on the server
     * (the server player's interactBlock); on nothing, the held item's use on this side (Forge's RightClickItem, then
     * the item's use in this world by this client's player, holding its copy of the server's stack, as the slot
     * packets keep it) and then the use packet's part on the server (the server player's useItem).
     */
    public void startUseItem(BlockHitResult hit) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(f_91066_.keyUse))) return;
        if (hit != null && hit.m_6662_() == HitResult.Type.BLOCK) {
            if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(f_91074_, hand, hit.m_82425_(), hit))) {
                f_91073_.m_8055_(hit.m_82425_()).m_60664_(f_91073_, f_91074_, hand, hit);
            }
            serverPlayer.interactBlock(hand, hit);
        } else if (!serverPlayer.m_21120_(hand).m_41619_()) {
            f_91074_.m_21008_(hand, serverPlayer.m_21120_(hand).m_41777_());
            if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(f_91074_, hand))) {
                f_91074_.m_21120_(hand).m_41720_().m_7203_(f_91073_, f_91074_, hand);
            }
            serverPlayer.useItem(hand);
        }
    }

    /** Shows a screen (null closes the open one); a new screen is set up at the window's size. */
    public void m_91152_(Screen screen) {
        // The old screen gets no removed() call here, and null always just closes; Minecraft shows
        // the title screen instead when no world is loaded.
        this.f_91080_ = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /**
     * One client tick: the server's entity updates come in, then ClientTickEvent START, the client world's
     * entities, the sounds, ClientTickEvent END.
     */
    public void tick() {
        if (f_91073_ != null && serverPlayer != null) f_91073_.syncEntities(serverPlayer.m_9236_(), serverPlayer, f_91074_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tick();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * One frame, drawing nothing: places the camera at the player's eyes (ViewportEvent.ComputeCameraAngles),
     * renders each entity and block entity of the client world, posts RenderLevelStageEvent AFTER_ENTITIES,
     * then the HUD overlays' RenderGuiOverlayEvent.Post, then renders the open screen.
     */
    public void renderFrame(float partialTick) {
        if (f_91073_ != null && f_91074_ != null) {
            camera.setup(f_91074_, partialTick);
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera));
            Vec3 cam = camera.m_90583_();
            PoseStack poseStack = new PoseStack();
            MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
            Frustum frustum = new Frustum();
            for (Entity entity : f_91073_.m_104735_()) {
                EntityRenderer<? super Entity> renderer = entityRenderDispatcher.m_114382_(entity);
                if (renderer.m_5523_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) {
                    entityRenderDispatcher.m_114384_(entity, entity.m_20185_() - cam.f_82479_,
                            entity.m_20186_() - cam.f_82480_, entity.m_20189_() - cam.f_82481_,
                            entity.m_146908_(), partialTick, poseStack, buffers, 0xF000F0);
                }
            }
            for (BlockEntity blockEntity : f_91073_.getBlockEntities()) {
                blockEntityRenderDispatcher.render(blockEntity, partialTick, poseStack, buffers, cam);
            }
            buffers.m_109911_();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                    poseStack, partialTick, camera));
            GuiGraphics hud = new GuiGraphics();
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(hud, partialTick, overlay.type()));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(new GuiGraphics(), 0, 0, partialTick);
    }
}
