// Robolectric's wallpaper shadow needs this API 36 class.
package android.app.wallpaper;

public class WallpaperDescription {
}
