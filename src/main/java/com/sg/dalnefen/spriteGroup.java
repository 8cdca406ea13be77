/*
 * A Sprite subclass that only forwards its three constructor arguments to Sprite.
 */
package com.sg.dalnefen;

public class spriteGroup extends Sprite {
    spriteGroup(int tempR, int l, int ID) {
        super(tempR, l, ID);
    }
}
