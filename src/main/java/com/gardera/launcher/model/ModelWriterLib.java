package com.gardera.launcher.model;

/**
 * The writer of model changes to the favorites database, as the preview renderer hands it out.
 */
public interface ModelWriterLib {
}
