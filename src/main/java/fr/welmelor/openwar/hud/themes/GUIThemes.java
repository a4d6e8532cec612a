package fr.welmelor.openwar.hud.themes;

import fr.welmelor.openwar.hud.UnlockedHUD;

/**
 * Holds the fixed colour palettes for the unlocked-items HUD, one ready-made Theme per constant.
 */
public class GUIThemes {
	
	/**
	 * An immutable set of sixteen ARGB colours, packed as 0xAARRGGBB ints. All fields are final,
	 * so a theme is built once and shared by every user.
	 */
	public static class Theme {
		public final int mainBgTop, mainBgBottom;
		public final int borderOuter, borderInner;
		public final int headerBgTop, headerBgBottom;
		public final int headerBorder;
		public final int slotBgNormal, slotBgHoverUnlocked, slotBgHoverLocked;
		public final int borderUnlocked, borderLocked;
		public final int borderHoverUnlocked, borderHoverLocked;
		public final int closeButtonNormal, closeButtonHover;
		
		/**
		 * Arguments are positional and all of type int, so the compiler cannot catch two swapped
		 * colours; keep the order in step with the field list and the comments on each constant.
		 */
		public Theme(int mainBgTop, int mainBgBottom, int borderOuter, int borderInner,
					 int headerBgTop, int headerBgBottom, int headerBorder,
					 int slotBgNormal, int slotBgHoverUnlocked, int slotBgHoverLocked,
					 int borderUnlocked, int borderLocked,
					 int borderHoverUnlocked, int borderHoverLocked,
					 int closeButtonNormal, int closeButtonHover) {
			// The background pair has the alpha byte 0xF0 in every theme, so the panel is slightly
			// see-through, while every other colour uses 0xFF and is fully opaque.
			this.mainBgTop = mainBgTop;
			this.mainBgBottom = mainBgBottom;
			this.borderOuter = borderOuter;
			this.borderInner = borderInner;
			this.headerBgTop = headerBgTop;
			this.headerBgBottom = headerBgBottom;
			this.headerBorder = headerBorder;
			this.slotBgNormal = slotBgNormal;
			this.slotBgHoverUnlocked = slotBgHoverUnlocked;
			this.slotBgHoverLocked = slotBgHoverLocked;
			this.borderUnlocked = borderUnlocked;
			this.borderLocked = borderLocked;
			this.borderHoverUnlocked = borderHoverUnlocked;
			this.borderHoverLocked = borderHoverLocked;
			this.closeButtonNormal = closeButtonNormal;
			this.closeButtonHover = closeButtonHover;
		}
	}
	
	// NOIR PAR DÉFAUT
	public static final Theme ORIGINAL_DARK = new Theme(
		// Fond principal
		0xF0101010,  // mainBgTop
		0xF0202020,  // mainBgBottom
		
		// Bordures extérieures
		0xFF404040,  // borderOuter
		0xFF606060,  // borderInner
		
		// Header
		0xFF303030,  // headerBgTop
		0xFF202020,  // headerBgBottom
		0xFF606060,  // headerBorder
		
		// Slots d'items
		0xFF1A1A1A,  // slotBgNormal
		0xFF004400,  // slotBgHoverUnlocked (vert)
		0xFFAA0000,  // slotBgHoverLocked (rouge)
		
		// Bordures des slots
		0xFF00AA00,  // borderUnlocked (vert)
		0xFF440000,  // borderLocked (rouge sombre)
		
		// Bordures au hover
		0xFF00FF00,  // borderHoverUnlocked (vert)
		0xFFFF0000,  // borderHoverLocked (rouge)
		
		// Boutons
		0xFF333333,  // closeButtonNormal
		0xFFFF4444   // closeButtonHover (rouge)
	);
	
	// ========== THÈMES ALTERNATIFS (pour référence) ==========
	
	// Thème 1: Noir acier
	public static final Theme CARBON_STEEL = new Theme(
		0xF0151515,  // mainBgTop
		0xF0252525,  // mainBgBottom
		0xFF505050,  // borderOuter
		0xFF707070,  // borderInner
		0xFF383838,  // headerBgTop
		0xFF282828,  // headerBgBottom
		0xFF707070,  // headerBorder
		0xFF222222,  // slotBgNormal
		0xFF003300,  // slotBgHoverUnlocked
		0xFF330000,  // slotBgHoverLocked
		0xFF00CC00,  // borderUnlocked
		0xFFCC0000,  // borderLocked
		0xFF00FF33,  // borderHoverUnlocked
		0xFFFF3300,  // borderHoverLocked
		0xFF444444,  // closeButtonNormal
		0xFFFF5555   // closeButtonHover
	);
	
	// Thème 2: Rouge sombre
	public static final Theme CRIMSON_SHADOW = new Theme(
		0xF0180808,  // mainBgTop
		0xF0280808,  // mainBgBottom
		0xFF600000,  // borderOuter
		0xFF800000,  // borderInner
		0xFF400000,  // headerBgTop
		0xFF300000,  // headerBgBottom
		0xFF800000,  // headerBorder
		0xFF2A0000,  // slotBgNormal
		0xFF004400,  // slotBgHoverUnlocked
		0xFF660000,  // slotBgHoverLocked
		0xFF00AA00,  // borderUnlocked
		0xFFDD0000,  // borderLocked
		0xFF00FF00,  // borderHoverUnlocked
		0xFFFF2200,  // borderHoverLocked
		0xFF440000,  // closeButtonNormal
		0xFFFF3333   // closeButtonHover
	);
	
	// Thème 3: Argent chrome
	public static final Theme SILVER_CHROME = new Theme(
		0xF0181818,  // mainBgTop
		0xF0282828,  // mainBgBottom
		0xFF606060,  // borderOuter
		0xFF909090,  // borderInner
		0xFF404040,  // headerBgTop
		0xFF303030,  // headerBgBottom
		0xFF909090,  // headerBorder
		0xFF2A2A2A,  // slotBgNormal
		0xFF004400,  // slotBgHoverUnlocked
		0xFF440000,  // slotBgHoverLocked
		0xFF00BB00,  // borderUnlocked
		0xFFBB0000,  // borderLocked
		0xFF00FF00,  // borderHoverUnlocked
		0xFFFF0000,  // borderHoverLocked
		0xFF555555,  // closeButtonNormal
		0xFFFF4444   // closeButtonHover
	);
	
	// Thème 4: Industriel rouge
	public static final Theme INDUSTRIAL_RED = new Theme(
		0xF0101010,  // mainBgTop
		0xF0201010,  // mainBgBottom
		0xFF404040,  // borderOuter
		0xFF604040,  // borderInner
		0xFF302020,  // headerBgTop
		0xFF201010,  // headerBgBottom
		0xFF604040,  // headerBorder
		0xFF1A1010,  // slotBgNormal
		0xFF002200,  // slotBgHoverUnlocked
		0xFF442200,  // slotBgHoverLocked
		0xFF00AA00,  // borderUnlocked
		0xFFCC2200,  // borderLocked
		0xFF00FF00,  // borderHoverUnlocked
		0xFFFF4400,  // borderHoverLocked
		0xFF332222,  // closeButtonNormal
		0xFFFF4444   // closeButtonHover
	);
	
	/**
	 * This method has no body, so calling it changes nothing on the HUD; a theme takes effect only
	 * where the HUD reads its fields directly.
	 */
	public static void applyTheme(UnlockedHUD gui, Theme theme) {
		// À implémenter si besoin
	}
}
