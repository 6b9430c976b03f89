/*
 * Shared integer constants: NONE is -1, the FLAG names are powers of two from 1 to 524288, and
 * ZERO and VALUE names cover 0 to 7.
 */
package app.util;

public interface RenderFlags {
    int NONE = -1;
    int FLAG_1 = 1;
    int FLAG_2 = 2;
    int FLAG_4 = 4;
    int FLAG_8 = 8;
    int FLAG_16 = 16;
    int FLAG_32 = 32;
    int FLAG_64 = 64;
    int FLAG_128 = 128;
    int FLAG_256 = 256;
    int FLAG_512 = 512;
    int FLAG_1024 = 1024;
    /**
     * Same value as FLAG_1024.
     */
    int FLAG_1024_ALIAS = 1024;
    int FLAG_2048 = 2048;
    int FLAG_4096 = 4096;
    int FLAG_8192 = 8192;
    int FLAG_16384 = 16384;
    int FLAG_32768 = 32768;
    int FLAG_65536 = 65536;
    int FLAG_131072 = 131072;
    int FLAG_262144 = 262144;
    int FLAG_524288 = 524288;
    int ZERO = 0;
    int VALUE_5 = 5;
    int VALUE_3 = 3;
    int VALUE_6 = 6;
    int VALUE_2 = 2;
    int VALUE_7 = 7;
    int VALUE_1 = 1;
    int VALUE_4 = 4;
}
