/*
 * Empty marker type; only the type itself carries meaning.
 */
package com.elnodor.edit.mseven.entity.event;

public class LoadSimilarPhotosEvent {
}
