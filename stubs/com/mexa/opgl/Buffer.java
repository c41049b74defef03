package com.mexa.opgl;

/**
 * Stand-in for the phone's OpenGL ES buffer type (com.mexa.opgl), so that
 * ByteBuffer and ShortBuffer can be passed where a Buffer is taken.
 */
public abstract class Buffer {
}
