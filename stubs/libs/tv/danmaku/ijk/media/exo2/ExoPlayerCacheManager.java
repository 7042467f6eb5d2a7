// Stand-in for GSYVideoPlayer's ExoPlayerCacheManager: the Exo cache, named to CacheFactory only
// (the stand-in player does not decode or cache).
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
