package app.transcode;

import app.collections.Resource;
import app.image.Options;

/**
 * Turns a loaded resource into another resource type (e.g. a bitmap into its compressed bytes).
 */
public interface ResourceTranscoder {
    /**
     * Returns the converted resource built from resource under options.
     */
    Resource transform(Resource resource, Options options);
}
