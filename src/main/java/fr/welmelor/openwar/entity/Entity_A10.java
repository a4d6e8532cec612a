package fr.welmelor.openwar.entity;

import fr.welmelor.openwar.world.ChunkLoader;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Server-side flying entity that targets the nearest living player in its dimension and cycles
 * through approach, three passes, two turns and an escape, steering itself by setting position
 * directly each tick.
 */
public class Entity_A10 extends EntityLiving {

	private float currentRoll = 0.0f;

	private enum FlightState {
		APPROACH,    // Approche du joueur
		FIRST_PASS,  // Première passe d'attaque
		TURN_AROUND_1, // Premier virage
		SECOND_PASS, // Deuxième passe d'attaque
		TURN_AROUND_2, // Deuxième virage
		THIRD_PASS,  // Troisième passe d'attaque (finale)
		ESCAPE       // Évasion
	}

	private FlightState currentState = FlightState.APPROACH;
	private EntityPlayer targetPlayer = null;
	private int stateTicks = 0;
	private Vec3d targetPosition = null;
	
	// Paramètres
	private float cruiseSpeed = 0.8f;
	private float turnRadius = 30.0f;
	
	// Variables pour le vol réaliste
	private float targetYaw = 0.0f;
	private float targetPitch = 0.0f;

	// Contrôle vertical
	private float desiredPitch = 0.0f;
	/**
	 * Integer.MAX_VALUE means no obstacle this tick; below 30 it makes the pitch response faster.
	 */
	private int obstacleAheadDistance = Integer.MAX_VALUE;
	/**
	 * Used both as the minimum height above ground and as the obstacle distance that triggers
	 * avoidance.
	 */
	private static final int MIN_GROUND_CLEARANCE = 30; // Hauteur minimale par rapport au sol
	private static final float CRUISE_ALTITUDE = 120.0f; // Altitude de croisière préférée
	
	// Pour le banking (inclinaison lors des virages)
	private float previousYaw = 0.0f;

	/**
	 * targetX and targetZ are ignored; the target is always the nearest player.
	 */
	public Entity_A10(World worldIn, int targetX, int targetZ) {
		this(worldIn);
	}

	public Entity_A10(World worldIn) {
		super(worldIn);
		this.field_70178_ae = true;
		this.field_70158_ak = true;
		this.field_70145_X = true;
	}

	@Override
	public void func_70071_h_() {
		// Order matters: the state machine sets targetPosition, avoidObstacles turns it into
		// targetYaw and targetPitch, and applySmoothMovement then moves using them.
		if (!this.field_70170_p.field_72995_K) { // Côté serveur uniquement

			// Force le chargement des chunks autour de l'avion
			forceChunkLoading();

			// Trouve le joueur cible si nécessaire
			if (targetPlayer == null || targetPlayer.field_70128_L) {
				targetPlayer = findNearestPlayer();
				if (targetPlayer != null) {
					System.out.println("[A10] Cible détectée : " + targetPlayer.func_70005_c_());
				}
			}

			// Mise à jour de l'IA de vol
			if (targetPlayer != null) {
				updateFlightAI();
			}

			// Système de détection d'obstacles et évitement
			avoidObstacles();

			// Mouvement fluide avec banking
			applySmoothMovement();

			// Counts ticks in the current state; each transition resets it to 0, so the "== 0"
			// messages fire once per state.
			stateTicks++;
		}

		super.func_70071_h_();
	}

	private void forceChunkLoading() {
		// Vérifie si les chunks sont chargés à la position actuelle
		if (!this.field_70170_p.func_175667_e(new BlockPos(this.field_70165_t, this.field_70163_u, this.field_70161_v))) {
			// Utilise le ChunkLoader pour forcer le chargement
			ChunkLoader.getInstance().forceChunksAroundPosition(
					this.field_70170_p,
					this.field_70165_t,
					this.field_70161_v,
					2 // Rayon de 2 chunks autour
			);

			// stateTicks does not advance while the entity stays in one tick, so this logs
			// whenever the count is a multiple of 100, not strictly every 100 ticks.
			if (stateTicks % 100 == 0) { // Log périodique
				System.out.println("[A10] Chargement forcé du chunk autour de (" + (int)this.field_70165_t + ", " + (int)this.field_70161_v + ")");
			}
		}
	}

	/**
	 * Compares squared distances, which gives the same nearest player without a square root;
	 * returns null when no living player shares the dimension.
	 */
	private EntityPlayer findNearestPlayer() {
		EntityPlayer nearest = null;
		double minDistance = Double.MAX_VALUE;
		
		for (EntityPlayer player : this.field_70170_p.field_73010_i) {
			if (!player.field_70128_L && player.field_71093_bK == this.field_71093_bK) {
				double dist = this.func_70068_e(player);
				if (dist < minDistance) {
					minDistance = dist;
					nearest = player;
				}
			}
		}
		
		return nearest;
	}
	
	private void updateFlightAI() {
		Vec3d playerPos = new Vec3d(targetPlayer.field_70165_t, targetPlayer.field_70163_u, targetPlayer.field_70161_v);
		Vec3d myPos = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
		
		switch (currentState) {
			case APPROACH:
				// Approche initiale - vol en ligne droite avec altitude de 60 blocs
				targetPosition = playerPos.func_72441_c(0, 60, 0);
				double distToPlayer = myPos.func_72438_d(playerPos);

				// Plain 3D distance, so the altitude gap counts toward the 100-block threshold.
				if (distToPlayer < 100) {
					currentState = FlightState.FIRST_PASS;
					stateTicks = 0;
					System.out.println("[A10] Transition vers FIRST_PASS (1/3)");
				}
				break;
				
			case FIRST_PASS:
				// Première passe au-dessus du joueur
				targetPosition = new Vec3d(playerPos.field_72450_a, playerPos.field_72448_b + 45, playerPos.field_72449_c);
				cruiseSpeed = 1.0f; // Accélération pendant l'attaque

				if (stateTicks == 0) {
					System.out.println("[A10] Premier passage d'attaque");
				}

				// Calcul de distance horizontale
				double distanceHorizontale1 = Math.sqrt(
						Math.pow(this.field_70165_t - playerPos.field_72450_a, 2) +
								Math.pow(this.field_70161_v - playerPos.field_72449_c, 2)
				);

				// The 60-tick minimum keeps a plane that spawns already overhead from switching
				// state at once; then it needs to be within 25 blocks horizontally.
				if (stateTicks > 60 && distanceHorizontale1 < 25) {
					currentState = FlightState.TURN_AROUND_1;
					stateTicks = 0;
					System.out.println("[A10] Transition vers TURN_AROUND_1");
				}
				break;
				
			case TURN_AROUND_1:
				// Premier virage - incliner l'avion
				if (stateTicks == 0) {
					System.out.println("[A10] Virage pour deuxième passe");
				}
				// Progress runs from 0 to 1 over 150 ticks, so the target sweeps half a circle (pi
				// radians) of radius 30 around a center 30 blocks from the player along the
				// current yaw.
				float turnProgress1 = Math.min(stateTicks / 150.0f, 1.0f);
				// The yaw in use is re-read every tick, so the circle's center and phase move as
				// the plane turns.
				float turnAngle1 = (float)(Math.PI * turnProgress1);
				
				Vec3d turnCenter1 = playerPos.func_72441_c(
					Math.cos(Math.toRadians(this.field_70177_z)) * turnRadius,
					35,
					Math.sin(Math.toRadians(this.field_70177_z)) * turnRadius
				);
				
				targetPosition = turnCenter1.func_72441_c(
					Math.cos(Math.toRadians(this.field_70177_z) + turnAngle1) * turnRadius,
					0,
					Math.sin(Math.toRadians(this.field_70177_z) + turnAngle1) * turnRadius
				);
				
				cruiseSpeed = 1.4f;
				
				// Leaves the turn after 151 ticks whatever its position.
				if (stateTicks > 150) {
					currentState = FlightState.SECOND_PASS;
					stateTicks = 0;
					System.out.println("[A10] Transition vers SECOND_PASS (2/3)");
				}
				break;
				
			case SECOND_PASS:
				// Deuxième passe d'attaque
				targetPosition = new Vec3d(playerPos.field_72450_a, playerPos.field_72448_b + 40, playerPos.field_72449_c);
				cruiseSpeed = 1.0f;

				if (stateTicks == 0) {
					System.out.println("[A10] Deuxième passage d'attaque");
				}

				// Calcul de distance horizontale 
				double distanceHorizontale2 = Math.sqrt(
						Math.pow(this.field_70165_t - playerPos.field_72450_a, 2) +
								Math.pow(this.field_70161_v - playerPos.field_72449_c, 2)
				);

				if (stateTicks > 60 && distanceHorizontale2 < 25) {
					currentState = FlightState.TURN_AROUND_2;
					stateTicks = 0;
					System.out.println("[A10] Transition vers TURN_AROUND_2");
				}
				break;
				
			case TURN_AROUND_2:
				// Deuxième virage
				if (stateTicks == 0) {
					System.out.println("[A10] Virage pour troisième passe finale");
				}
				float turnProgress2 = Math.min(stateTicks / 150.0f, 1.0f);
				float turnAngle2 = (float)(Math.PI * turnProgress2);

				Vec3d turnCenter2 = playerPos.func_72441_c(
					Math.cos(Math.toRadians(this.field_70177_z)) * turnRadius,
					30,
					Math.sin(Math.toRadians(this.field_70177_z)) * turnRadius
				);
				
				targetPosition = turnCenter2.func_72441_c(
					Math.cos(Math.toRadians(this.field_70177_z) + turnAngle2) * turnRadius,
					0,
					Math.sin(Math.toRadians(this.field_70177_z) + turnAngle2) * turnRadius
				);
				
				cruiseSpeed = 1.0f;
				
				if (stateTicks > 150) {
					currentState = FlightState.THIRD_PASS;
					stateTicks = 0;
					System.out.println("[A10] Transition vers THIRD_PASS (3/3)");
				}
				break;
				
			case THIRD_PASS:
				// Troisième et dernière passe - attaque finale directe
				targetPosition = playerPos.func_72441_c(0, 35, 0); // Descente plus basse pour l'attaque finale
				cruiseSpeed = 1.0f;

				if (stateTicks == 0) {
					System.out.println("[A10] Troisième et dernière passe d'attaque");
				}

				// Signale périodiquement la cible proche
				if (this.func_70068_e(targetPlayer) < 400 && stateTicks % 20 == 0) {
					System.out.println("[A10] Cible dans la ligne de tir");
				}

				// Time-based only: the final pass ends after 81 ticks whether or not it passed
				// over the player.
				if (stateTicks > 80) { // Plus long car c'est l'attaque finale
					currentState = FlightState.ESCAPE;
					stateTicks = 0;
					System.out.println("[A10] Transition vers ESCAPE");
				}
				break;
				
			case ESCAPE:
				// Évasion - s'éloigner du joueur
				if (stateTicks == 0) {
					System.out.println("[A10] Phase d'évasion - mission terminée");
				}
				// Normalizing a zero vector gives zero if the plane is exactly at the player's
				// position, leaving the target only 50 blocks straight up.
				Vec3d escapeDir = myPos.func_178788_d(playerPos).func_72432_b();
				targetPosition = myPos.func_178787_e(escapeDir.func_186678_a(150)).func_72441_c(0, 50, 0);
				cruiseSpeed = 1.0f;

				if (stateTicks > 140) { // Temps d'éloignement plus long après l'attaque finale
					// After 141 ticks it loops back to APPROACH at speed 1.5, which stays set
					// until FIRST_PASS changes it.
					currentState = FlightState.APPROACH;
					stateTicks = 0;
					cruiseSpeed = 1.5f;
					System.out.println("[A10] Retour au point de départ - recherche nouvelle cible");
				}
				break;
		}
	}
	
	/**
	 * Système d'évitement d'obstacles
	 */
	private void avoidObstacles() {
		boolean obstacleDetected = false;
		double closestObstacleDistance = Double.MAX_VALUE;
		int obstacleSide = 0;
		
		// Direction actuelle de l'avion
		float yaw = (float) Math.toRadians(this.field_70177_z);
		float pitch = (float) Math.toRadians(this.field_70125_A);
		
		// Vérifier plusieurs rayons en éventail pour mieux détecter les obstacles
		double rayDistance = 50.0D;
		// Pairs of {yaw offset, pitch offset} in degrees; rays with a 0 yaw offset mark the
		// obstacle as ahead, negative as left and positive as right.
		int[][] scanPattern = {
			{0, -15},   // Direction droite devant
			{0, -10},
			{0, -5},  {0, 0}, {0, 5},   // Direction centrale
			{-15, -10}, {-15, 0},         // Côté gauche
			{15, -10}, {15, 0}            // Côté droit
		};
		
		for (int[] angles : scanPattern) {
			int horizontalAngle = angles[0];
			int verticalAngle = angles[1];
			
			// Calculer l'angle modifié pour ce rayon
			float adjustedYaw = yaw + (float) Math.toRadians(horizontalAngle);
			float adjustedPitch = pitch + (float) Math.toRadians(verticalAngle);
			
			// Vecteur direction du rayon
			double adjDirX = -Math.sin(adjustedYaw) * Math.cos(adjustedPitch);
			double adjDirY = -Math.sin(adjustedPitch);
			double adjDirZ = Math.cos(adjustedYaw) * Math.cos(adjustedPitch);
			
			// Lancer le rayon
			Vec3d start = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
			Vec3d end = new Vec3d(
				this.field_70165_t + adjDirX * rayDistance,
				this.field_70163_u + adjDirY * rayDistance,
				this.field_70161_v + adjDirZ * rayDistance
			);
			
			// The arguments ignore liquids and blocks without a collision box; only BLOCK hits
			// count.
			RayTraceResult result = this.field_70170_p.func_147447_a(start, end, false, false, false);
			
			if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK) {
				// Obstacle détecté
				BlockPos hitPos = result.func_178782_a();
				double distance = this.func_70011_f(hitPos.func_177958_n(), hitPos.func_177956_o(), hitPos.func_177952_p());
				
				if (distance < closestObstacleDistance) {
					closestObstacleDistance = distance;
					obstacleDetected = true;
					
					// Déterminer de quel côté il se trouve
					if (horizontalAngle < 0) {
						obstacleSide = -1; // Obstacle à gauche
					} else if (horizontalAngle > 0) {
						obstacleSide = 1; // Obstacle à droite
					} else {
						obstacleSide = 0; // Obstacle devant
					}
				}
			}
		}
		
		// Vérifier la distance au sol
		int groundHeight = getGroundHeight();
		float heightAboveGround = (float)(this.field_70163_u - groundHeight);
		
		// Décisions d'évitement basées sur la proximité des obstacles
		if (obstacleDetected && closestObstacleDistance < MIN_GROUND_CLEARANCE || heightAboveGround < MIN_GROUND_CLEARANCE) {
			// Situation dangereuse - manœuvre d'évitement urgente
			if (heightAboveGround < MIN_GROUND_CLEARANCE) {
				// Priorité à la montée si trop bas
				desiredPitch = -30.0f;
				if (stateTicks % 20 == 0) {
					System.out.println("[A10] URGENCE : Trop bas (h=" + (int)heightAboveGround + ") - montée d'urgence");
				}
			} else {
				// Éviter l'obstacle avec une courbe adaptée à la distance
				float urgency = 1.0f - (float)(closestObstacleDistance / MIN_GROUND_CLEARANCE);
				desiredPitch = -25.0f * urgency; // Montée proportionnelle à l'urgence
				if (stateTicks % 20 == 0) {
					System.out.println("[A10] Obstacle détecté à " + (int)closestObstacleDistance + "m - évitement");
				}
			}
			
			// Ajuster le cap latéralement
			float turnAmount = 10.0f; // Facteur de virage plus doux
			if (obstacleSide < 0) {
				// Obstacle à gauche
				targetYaw -= turnAmount;
			} else if (obstacleSide > 0) {
				// Obstacle à droite
				targetYaw += turnAmount;
			} else {
				// Obstacle droit devant, choisir un côté aléatoirement
				targetYaw += this.field_70146_Z.nextBoolean() ? turnAmount : -turnAmount;
			}
			
			obstacleAheadDistance = (int)closestObstacleDistance;
		} else {
			// Pas d'urgence - suivre la cible normalement
			if (targetPosition != null) {
				Vec3d myPos = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
				Vec3d toTarget = targetPosition.func_178788_d(myPos);
				
				// Calcule le cap horizontal vers la cible
				// IMPORTANT: Calculer la distance horizontale pour un meilleur contrôle
				double horizontalDist = Math.sqrt(toTarget.field_72450_a * toTarget.field_72450_a + 
				                                   toTarget.field_72449_c * toTarget.field_72449_c);
				// atan2(z, x) - 90 converts to yaw degrees: a target due +z gives 90 - 90 = 0.
				targetYaw = (float)Math.toDegrees(Math.atan2(toTarget.field_72449_c, toTarget.field_72450_a)) - 90;
				
				// Contrôle vertical avec objectif d'altitude
				float idealPitch = -(float)Math.toDegrees(Math.atan2(toTarget.field_72448_b, horizontalDist));
				float altitudeDiff = (float)(this.field_70163_u - CRUISE_ALTITUDE);
				
				// Combiner le pitch idéal pour atteindre la cible avec la correction d'altitude
				if (Math.abs(toTarget.field_72448_b) > 15) {
					// Si on doit changer beaucoup d'altitude pour la cible, suivre le pitch idéal
					desiredPitch = Math.max(-25.0f, Math.min(25.0f, idealPitch));
				} else {
					// Sinon, maintenir l'altitude de croisière
					if (Math.abs(altitudeDiff) > 10) {
						// Ajustement progressif vers l'altitude de croisière
						if (altitudeDiff > 0) {
							// Trop haut, descendre doucement
							desiredPitch = Math.min(15.0f, altitudeDiff * 0.3f);
						} else {
							// Trop bas, monter progressivement
							desiredPitch = Math.max(-15.0f, altitudeDiff * 0.3f);
						}
					} else {
						// Proche de l'altitude de croisière
						desiredPitch = 0.0f;
					}
				}
			}
			
			obstacleAheadDistance = Integer.MAX_VALUE;
		}
		
		// Ajuster graduellement le pitch actuel vers le pitch désiré
		targetPitch += (desiredPitch - targetPitch) * 0.15f;
		targetPitch = Math.max(-45.0f, Math.min(45.0f, targetPitch));
	}
	
	/**
	 * Applique un mouvement fluide avec effet de banking
	 */
	private void applySmoothMovement() {
		// Rotation fluide avec inertie réduite
		float oldYaw = this.field_70177_z;
		float yawDiff = targetYaw - this.field_70177_z;
		
		// Normaliser l'angle
		while (yawDiff > 180) yawDiff -= 360;
		while (yawDiff < -180) yawDiff += 360;
		
		// Vitesse de rotation
		float yawTurnSpeed = 0.15f;

		// Pendant les virages, augmenter la vitesse de rotation
		if (currentState == FlightState.TURN_AROUND_1 || currentState == FlightState.TURN_AROUND_2) {
			yawTurnSpeed = 0.25f;
		}
		// The yaw step is capped at 5 degrees per tick.
		this.field_70177_z += Math.max(-5.0f, Math.min(5.0f, yawDiff * yawTurnSpeed));

		// Normaliser l'angle de banking
		while (oldYaw - this.field_70177_z > 180) oldYaw -= 360;
		while (oldYaw - this.field_70177_z < -180) oldYaw += 360;

		// Calculer la différence d'angle (en degrés)
		float banking = -(oldYaw - this.field_70177_z);

		float pitchDiff = targetPitch - this.field_70125_A;

		// Réaction plus vive en pitch quand un obstacle est proche
		float pitchSpeed = obstacleAheadDistance < 30 ? 0.5f : 0.2f;

		this.field_70125_A += Math.max(-8.0f, Math.min(8.0f, pitchDiff * pitchSpeed));
		
		// Interpolation fluide du roll avec système progressif dans les virages
		float targetRoll = -banking * 15.0f;

		// Roll plus progressif pendant les phases de virage
		if (currentState == FlightState.TURN_AROUND_1 || currentState == FlightState.TURN_AROUND_2) {
			targetRoll = -yawDiff * 0.8f;
		}

		// Limiter l'angle de roll maximum
		targetRoll = Math.max(-45.0f, Math.min(45.0f, targetRoll));

		// currentRoll is only visual; it never changes motion.
		currentRoll += (targetRoll - currentRoll) * 0.3f;
		
		// Mouvement
		double radYaw = Math.toRadians(this.field_70177_z);
		double radPitch = Math.toRadians(this.field_70125_A);
		
		// Speed is split by pitch so total speed stays cruiseSpeed: at 30 degrees pitch and 1.0,
		// horizontal is 0.87 and vertical 0.5.
		double horizontalSpeed = cruiseSpeed * Math.cos(radPitch);
		this.field_70159_w = -Math.sin(radYaw) * horizontalSpeed;
		this.field_70179_y = Math.cos(radYaw) * horizontalSpeed;
		this.field_70181_x = -Math.sin(radPitch) * cruiseSpeed;
		
		// Moves by setting position, bypassing collision.
		this.func_70107_b(
			this.field_70165_t + this.field_70159_w,
			this.field_70163_u + this.field_70181_x,
			this.field_70161_v + this.field_70179_y
		);
		// Position already applied; clear motion so the base update does not move it again.
		this.field_70159_w = 0.0D;
		this.field_70181_x = 0.0D;
		this.field_70179_y = 0.0D;
		
		// Debug
		if (stateTicks % 40 == 0) {
			System.out.println("[A10] Y=" + (int)this.field_70163_u +
				" | Pitch=" + (int)this.field_70125_A +
				" | Roll=" + (int)currentRoll +
				" | Speed=" + String.format("%.1f", cruiseSpeed));
		}
	}
	
	/**
	 * Obtient le vecteur de direction de l'avion
	 */
	Vec3d getLookVect() {
		double radYaw = Math.toRadians(this.field_70177_z);
		double radPitch = Math.toRadians(this.field_70125_A);
		
		return new Vec3d(
			Math.cos(radYaw) * Math.cos(radPitch),
			-Math.sin(radPitch),
			Math.sin(radYaw) * Math.cos(radPitch)
		);
	}
	
	/**
	 * Hauteur du sol à la position actuelle
	 */
	private int getGroundHeight() {
		for (int y = (int)this.field_70163_u; y > 0; y--) {
			BlockPos checkPos = new BlockPos(this.field_70165_t, y, this.field_70161_v);
			if (!this.field_70170_p.func_175623_d(checkPos)) {
				return y;
			}
		}
		return 0;
	}
	
	@Override
	public boolean func_180431_b(DamageSource source) {
		return false;
	}
	
	@Override
	public boolean func_70067_L() {
		return false;
	}
	
	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
	}

	// Getter pour le roll
	public float getCurrentRoll() {
		return currentRoll;
	}

	// Getter pour l'état de vol
	public FlightState getCurrentFlightState() {
		return currentState;
	}

	// Getter pour la cible
	public EntityPlayer getTargetPlayer() {
		return targetPlayer;
	}
	@Override
	protected boolean func_70692_ba() {
		return false;
	}
	@Override
	public boolean func_70112_a(double distance) {
		return true;
	}
	public boolean shouldRenderInPass(int pass) {
		return true;
	}
	@Override
	public boolean func_82150_aj() {
		return false;
	}
	@Override
	public boolean func_98034_c(EntityPlayer player) {
		return false;
	}
	@Override
	public boolean func_90999_ad() {
		return false;
	}
	@Override
	public boolean func_184222_aU() {
		return false;
	}

	@Override
	public void func_82142_c(boolean invisible){
		// Always passes false, so the entity can never be made invisible.
		super.func_82142_c(false);
	}
}
