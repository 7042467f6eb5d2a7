// Stand-in for GSYVideoPlayer's Exo2PlayerManager: the Exo player kernel, named to PlayerFactory only
// (the stand-in player does not decode).
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
