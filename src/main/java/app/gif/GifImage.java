package app.gif;

/**
 * An animated GIF. Its encoded bytes are reached through state.frameLoader.decoder.
 */
public class GifImage {

    public final State state;

    public GifImage(GifDecoder decoder) {
        // The chain to the decoder is built once here and never replaced, because every link is
        // final.
        this.state = new State(new FrameLoader(decoder));
    }

    public static final class State {

        public final FrameLoader frameLoader;

        public State(FrameLoader frameLoader) {
            this.frameLoader = frameLoader;
        }
    }

    /**
     * Loads the GIF's frames from its decoder.
     */
    public static final class FrameLoader {

        public final GifDecoder decoder;

        public FrameLoader(GifDecoder decoder) {
            this.decoder = decoder;
        }
    }
}
