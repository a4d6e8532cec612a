// Stand-in for Minecraft's Minecraft: the one client instance; player, world, screen and settings are plain settable fields.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public World field_71441_e;
    public GuiScreen field_71462_r;
    public GameSettings field_71474_y = new GameSettings();
    public FontRenderer field_71466_p = new FontRenderer();
    public GuiIngame field_71456_v = new GuiIngame();
    public MouseHelper field_71417_B = new MouseHelper();
    public TextureManager field_71446_o = new TextureManager();
    public RayTraceResult field_71476_x;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public RenderItem renderItem = new RenderItem();
    public SoundHandler soundHandler = new SoundHandler();
    public LanguageManager languageManager = new LanguageManager();
    public IResourceManager resourceManager = new IResourceManager();
    public SkinManager skinManager = new SkinManager();
    public Session session = new Session("Player", java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    public NetHandlerPlayClient connection;
    public boolean singleplayer;
    public boolean running = true;

    /**
     * Made on first call here, where Minecraft returns the instance its own constructor stored.
     */
    public static Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public LanguageManager func_135016_M() {
        return languageManager;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    public SkinManager func_152342_ad() {
        return skinManager;
    }

    public Session func_110432_I() {
        return session;
    }

    public NetHandlerPlayClient func_147114_u() {
        return connection;
    }

    public boolean func_71356_B() {
        return singleplayer;
    }

    // Runs the task at once: the stand-in client has a single thread.
    public void func_152344_a(Runnable task) {
        task.run();
    }

    // Shows a screen: posts GuiOpenEvent (a handler may swap or cancel it), closes the old one, then sizes and initialises the new one.
    public void func_147108_a(GuiScreen screen) {
        // Unlike Minecraft, a null screen is not turned into the main menu or game-over screen,
        // and the mouse is neither released nor grabbed.
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        screen = event.getGui();
        GuiScreen old = field_71462_r;
        if (old != null && old != screen) {
            old.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    // One client tick: ClientTickEvent START, the open screen's update, the chat's tick counter, ClientTickEvent END.
    public void runTick() {
        // World and player are not ticked here, unlike Minecraft's tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) {
            field_71462_r.func_73876_c();
        }
        field_71456_v.func_146158_b().updateCounter++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // Window resize: the current screen is sized and initialised again.
    public void func_71370_a(int width, int height) {
        field_71443_c = Math.max(1, width);
        field_71440_d = Math.max(1, height);
        if (field_71462_r != null) {
            ScaledResolution sr = new ScaledResolution(this);
            field_71462_r.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /**
     * Empty here, where Minecraft reloads its resource packs.
     */
    public void func_110436_a() {
    }

    public void func_71400_g() {
        running = false;
    }

    // A chat line arriving from the server: posts ClientChatReceivedEvent, then shows the (possibly replaced) message unless cancelled.
    public void receiveChat(ChatType type, ITextComponent message) {
        // The chat type is ignored: every message goes to the chat list, where Minecraft shows
        // game-info lines above the hotbar instead.
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(type, message);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getMessage() == null) {
            return;
        }
        field_71456_v.func_146158_b().func_146227_a(event.getMessage());
    }
}
