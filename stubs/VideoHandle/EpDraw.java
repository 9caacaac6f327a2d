/* Stand-in for EpMedia's EpDraw (not served): a picture to lay over a video, at x,y scaled to width x height
   (an animated picture plays once and then holds its last frame). */
package VideoHandle;

public class EpDraw {
    final String picPath;
    final int x, y, picWidth, picHeight;

    public EpDraw(String picPath, int x, int y, int picWidth, int picHeight, boolean isAnimation) {
        this.picPath = picPath;
        this.x = x;
        this.y = y;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }
}
