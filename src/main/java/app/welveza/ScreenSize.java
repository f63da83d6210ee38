package app.welveza;

public abstract class ScreenSize {
    /**
     * Mutable defaults that WelveZaView reads when placing corners and random points.
     */
    public static int screenWidth = 480;
    public static int screenHeight = 800;
}
