/*
 * Draws an animated player model in a GUI using that player's skin, resolved by name. The
 * constructor starts from the default skin for the given UUID. It then either reuses a profile
 * from the shared name-keyed cache, or looks the name up on the Mojang API and session server on a
 * background thread, builds the profile, caches it and asks the skin manager for its textures.
 * update advances four phase counters, and render turns them into sine-based idle motion plus a
 * turn toward the mouse. Callers drive update for animation speed and render for each frame.
 */
package fr.welmelor.openwar.gui.render;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

public class PlayerModelRenderer {
    private final Minecraft mc = Minecraft.func_71410_x();
    private ResourceLocation skin;
    private final ModelPlayer model;
    /**
     * The phase counters grow without bound but only feed Math.sin, so their size just sets the
     * point reached in each wave.
     */
    private float idleTicks = 0;
    private UUID uuid;
    private final String name;
    private GameProfile gameProfile;
    /**
     * Set once the skin callback delivers a SKIN texture.
     */
    private boolean skinLoaded = false;

    private float bodySwayPhase = 0f;
    private float armSwingPhase = 0f;
    private float headBobPhase = 0f;

    /**
     * Static and keyed by name alone. Once one lookup for a name succeeds, every later renderer
     * for that name skips the network and reuses the stored profile with its properties.
     */
    private static final Map<String, GameProfile> profileCache = new HashMap<>();

    public PlayerModelRenderer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.gameProfile = new GameProfile(uuid, name);
        // The arm model is chosen from the default skin type for this UUID and is not revisited
        // when the real skin arrives.
        this.model = new ModelPlayer(0, DefaultPlayerSkin.func_177332_b(uuid).equals("slim"));
        // Default skin bound until loadSkin's callback replaces it, so render always has a
        // texture.
        this.skin = DefaultPlayerSkin.func_177334_a(uuid);

        if (profileCache.containsKey(name)) {
            this.gameProfile = profileCache.get(name);
            // The cached profile's id overrides the UUID passed in, because the cache lookup used
            // only the name.
            this.uuid = gameProfile.getId();
            loadSkin();
        } else {
            loadCompleteProfile();
        }
    }

    private void loadCompleteProfile() {
        // Runs off the calling thread so the HTTP requests do not block it. Every failure prints a
        // message and ends the task, leaving the default skin in place.
        CompletableFuture.runAsync(() -> {
            try {
                URL uuidUrl = new URL("https://api.mojang.com/users/profiles/minecraft/" + name);
                HttpURLConnection uuidConn = (HttpURLConnection) uuidUrl.openConnection();
                uuidConn.setRequestMethod("GET");
                uuidConn.setConnectTimeout(5000);
                // Each request has 5-second connect and read limits, so a stalled service cannot
                // hold the task indefinitely.
                uuidConn.setReadTimeout(5000);

                int uuidCode = uuidConn.getResponseCode();
                // 204 and 404 both mean no account for this name. Any other non-200 code is logged
                // separately and also stops the lookup.
                if (uuidCode == 204 || uuidCode == 404) {
                    System.err.println("Joueur " + name + " introuvable sur Mojang");
                    return;
                }
                if (uuidCode != 200) {
                    System.err.println("Erreur HTTP UUID: " + uuidCode);
                    return;
                }

                BufferedReader uuidReader = new BufferedReader(new InputStreamReader(uuidConn.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder uuidResponse = new StringBuilder();
                String line;
                while ((line = uuidReader.readLine()) != null) {
                    uuidResponse.append(line);
                }
                uuidReader.close();

                com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
                com.google.gson.JsonObject uuidJson = parser.parse(uuidResponse.toString()).getAsJsonObject();

                // A successful response without an id is treated like a missing player.
                if (!uuidJson.has("id")) {
                    System.err.println("UUID non trouvé dans la réponse pour " + name);
                    return;
                }

                String uuidStr = uuidJson.get("id").getAsString();

                // unsigned=false requests signatures on the profile properties; the loop below
                // keeps a signature whenever one is present.
                URL profileUrl = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + uuidStr + "?unsigned=false");
                HttpURLConnection profileConn = (HttpURLConnection) profileUrl.openConnection();
                profileConn.setRequestMethod("GET");
                profileConn.setConnectTimeout(5000);
                profileConn.setReadTimeout(5000);

                int profileCode = profileConn.getResponseCode();
                if (profileCode == 204 || profileCode == 404) {
                    System.err.println("Profil introuvable pour UUID: " + uuidStr);
                    return;
                }
                if (profileCode != 200) {
                    System.err.println("Erreur HTTP profil: " + profileCode);
                    return;
                }

                BufferedReader profileReader = new BufferedReader(new InputStreamReader(profileConn.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder profileResponse = new StringBuilder();
                while ((line = profileReader.readLine()) != null) {
                    profileResponse.append(line);
                }
                profileReader.close();

                com.google.gson.JsonObject profileJson = parser.parse(profileResponse.toString()).getAsJsonObject();

                // The id arrives as 32 hex digits without dashes, which UUID.fromString rejects.
                // The regex regroups it 8-4-4-4-rest, so 00112233445566778899aabbccddeeff becomes
                // 00112233-4455-6677-8899-aabbccddeeff.
                String formattedUuid = uuidStr.replaceFirst(
                    "(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w+)",
                    "$1-$2-$3-$4-$5"
                );
                this.uuid = UUID.fromString(formattedUuid);
                // A fresh profile with the resolved id replaces the one built in the constructor,
                // and the response's properties are added to it.
                this.gameProfile = new GameProfile(uuid, name);

                if (profileJson.has("properties")) {
                    profileJson.getAsJsonArray("properties").forEach(element -> {
                        com.google.gson.JsonObject property = element.getAsJsonObject();
                        String propertyName = property.get("name").getAsString();
                        String value = property.get("value").getAsString();

                        if (property.has("signature")) {
                            String signature = property.get("signature").getAsString();
                            gameProfile.getProperties().put(propertyName, new Property(propertyName, value, signature));
                        } else {
                            gameProfile.getProperties().put(propertyName, new Property(propertyName, value));
                        }
                    });
                }

                // Cached only after both requests succeed, so a name that failed is looked up
                // again by the next renderer.
                profileCache.put(name, gameProfile);
                // Texture loading starts from this background thread here, but from the
                // constructor's thread when the profile came from the cache.
                loadSkin();

            } catch (Exception e) {
                System.err.println("Erreur lors du chargement du profil pour " + name);
                e.printStackTrace();
            }
        });
    }

    private void loadSkin() {
        // The callback runs per texture type the profile offers. Only SKIN replaces the current
        // texture, so other types are ignored.
        mc.func_152342_ad().func_152790_a(gameProfile, (type, location, profileTexture) -> {
            if (type == MinecraftProfileTexture.Type.SKIN) {
                this.skin = location;
                this.skinLoaded = true;
            }
        }, true);
    }

    public void update() {
        // Each call adds a fixed step, so animation speed follows how often update is called, not
        // the frame rate. The unequal steps keep the motions out of sync.
        idleTicks += 0.04f;
        bodySwayPhase += 0.02f;
        armSwingPhase += 0.03f;
        headBobPhase += 0.025f;
    }

    public void render(int x, int y, int scale, int mouseX, int mouseY) {
        GlStateManager.func_179142_g();
        GlStateManager.func_179094_E();
        // Moves to the given screen point and 50 units along Z before scaling.
        GlStateManager.func_179109_b(x, y, 50.0F);
        // Combined with the 180-degree turn about Y that follows, the negative X scale leaves X
        // unchanged and reverses Z.
        GlStateManager.func_179152_a(-scale, scale, scale);
        GlStateManager.func_179114_b(180.0F, 0F, 1F, 0F);

        GlStateManager.func_179114_b(135.0F, 0F, 1F, 0F);
        GlStateManager.func_179114_b(-135.0F, 0F, 1F, 0F);

        // atan bounds both angles however far the mouse is: yaw stays within ±π/2 and pitch within
        // ±0.1π after the 0.2 factor. For example, a mouse 40 pixels right of x gives rotYaw =
        // -atan(1) ≈ -0.785, which the turn below scales to about -31 degrees. Pitch is measured
        // from 50 pixels below y.
        float rotYaw = -(float) Math.atan(((float)(mouseX - x) / 40.0F));
        float rotPitch = (float) Math.atan(((float)(mouseY - y - 50) / 40.0F)) * 0.2F;

        GlStateManager.func_179114_b(-rotPitch * 20.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(rotYaw * 40.0F, 0.0F, 1.0F, 0.0F);

       
        // Moves the whole model up and down by at most 0.02 units.
        float breathing = (float) Math.sin(idleTicks) * 0.02f;
        GlStateManager.func_179109_b(0, breathing, 0);

      
        // Binds whichever skin is current, default or loaded.
        mc.func_110434_K().func_110577_a(skin);

       
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        GlStateManager.func_179141_d();

        
        // Standard alpha blending, so semi-transparent skin pixels mix with what is behind them.
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA
        );
        GlStateManager.func_179126_j();
        GlStateManager.func_179132_a(true);

        
        float headCuriosity = (float) Math.sin(headBobPhase * 0.8f) * 0.1f;
        // Yaw takes 60% of rotYaw plus a ±0.1 wander; pitch takes 40% of rotPitch plus a ±0.05
        // bob.
        model.field_78116_c.field_78796_g = rotYaw * 0.6F + headCuriosity;
        model.field_78116_c.field_78795_f = rotPitch * 0.4F + (float) Math.sin(headBobPhase) * 0.05f;
        model.field_78116_c.field_82908_p = 0;
        model.field_78116_c.field_82906_o = 0;
        model.field_78116_c.field_82907_q = 0;

        
        // field_178720_f copies the two angles of field_78116_c so both parts turn together.
        model.field_178720_f.field_78796_g = model.field_78116_c.field_78796_g;
        model.field_178720_f.field_78795_f = model.field_78116_c.field_78795_f;

        float bodySway = (float) Math.sin(bodySwayPhase) * 0.03f;
        model.field_78115_e.field_78796_g = bodySway;
        model.field_78115_e.field_78808_h = (float) Math.sin(bodySwayPhase * 0.7f) * 0.02f;

      
        // A slow wave of 0.15 centered on -0.1 plus a faster 0.08 wave keeps this angle between
        // -0.33 and 0.13.
        float rightArmBase = (float) Math.sin(armSwingPhase * 0.6f) * 0.15f - 0.1f;
        float rightArmSwing = (float) Math.sin(armSwingPhase * 1.2f) * 0.08f;
        model.field_178723_h.field_78795_f = rightArmBase + rightArmSwing;
        model.field_178723_h.field_78808_h = (float) Math.sin(armSwingPhase * 0.5f) * 0.1f + 0.05f;
        model.field_178723_h.field_78796_g = (float) Math.sin(armSwingPhase * 0.4f) * 0.05f;

       
        // Different frequencies and phase offsets (1.5 and 2.0) keep this arm out of step with the
        // other. The angle stays between -0.24 and 0.14.
        float leftArmBase = -(float) Math.sin(armSwingPhase * 0.5f + 1.5f) * 0.12f - 0.05f;
        float leftArmSwing = (float) Math.sin(armSwingPhase * 0.9f + 2.0f) * 0.07f;
        model.field_178724_i.field_78795_f = leftArmBase + leftArmSwing;
        model.field_178724_i.field_78808_h = -(float) Math.sin(armSwingPhase * 0.6f) * 0.1f - 0.05f;
        model.field_178724_i.field_78796_g = -(float) Math.sin(armSwingPhase * 0.35f) * 0.05f;

        
        // One shift value drives both parts with opposite signs, the second at 70%, so as one
        // swings forward the other swings back.
        float weightShift = (float) Math.sin(bodySwayPhase * 0.4f) * 0.08f;
        model.field_178721_j.field_78795_f = weightShift;
        model.field_178722_k.field_78795_f = -weightShift * 0.7f;
        // The same ±0.03 wave is mirrored between the two parts, offset by +0.02 and -0.02 so they
        // splay apart.
        model.field_178721_j.field_78808_h = (float) Math.sin(bodySwayPhase * 0.3f) * 0.03f + 0.02f;
        model.field_178722_k.field_78808_h = -(float) Math.sin(bodySwayPhase * 0.3f) * 0.03f - 0.02f;

        
        GlStateManager.func_179094_E();
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0, 0, 0);
        GlStateManager.func_179152_a(0.5f, 0.5f, 0.5f);
        // Each part is drawn with a 0.0625 (1/16) factor inside the extra 0.5 scale, so the model
        // appears at half of scale.
        model.field_78115_e.func_78785_a(0.0625f);
        model.field_178723_h.func_78785_a(0.0625f);
        model.field_178724_i.func_78785_a(0.0625f);
        model.field_178721_j.func_78785_a(0.0625f);
        model.field_178722_k.func_78785_a(0.0625f);
        model.field_78116_c.func_78785_a(0.0625f);
        model.field_178720_f.func_78785_a(0.0625f);
        GlStateManager.func_179121_F();
        GlStateManager.func_179121_F();

        
        // Turns off the blend and alpha tests enabled earlier; the pop then matches the push at
        // the start of render.
        GlStateManager.func_179084_k();
        GlStateManager.func_179118_c();
        GlStateManager.func_179121_F();

        // The closing calls make one state change on OpenGlHelper.field_77476_b and then switch
        // back to field_77478_a, so later drawing resumes on that unit.
        RenderHelper.func_74518_a();
        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }
}
