package com.veltetro.pictureservice.listener;

import com.veltetro.pictureservice.fresco.Postprocessor;

/**
 * Gets the loaded bitmap (as ProcessResult) before it is shown; the same contract as Postprocessor,
 * under the name the screens use.
 */
public interface ImageLoadListener extends Postprocessor {
}
