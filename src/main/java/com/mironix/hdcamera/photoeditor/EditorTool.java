/*
 * Names the editor's four tools: brush drawing, text, image and emoji.
 */
package com.mironix.hdcamera.photoeditor;

public enum EditorTool {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI,
}
