/*
 * Assigns eighteen behaviour constants the numbers 1 to 18 in declaration order, so each value
 * equals the constant's ordinal plus one.
 */
package com.talbenia.backstage.statistics.bean;

public enum UserBehaviourEnum
{
    UserBehaviour001(1), 
    UserBehaviour002(2), 
    UserBehaviour003(3), 
    UserBehaviour004(4), 
    UserBehaviour005(5), 
    UserBehaviour006(6), 
    UserBehaviour007(7), 
    UserBehaviour008(8), 
    UserBehaviour009(9), 
    UserBehaviour010(10), 
    UserBehaviour011(11),
    UserBehaviour012(12), 
    UserBehaviour013(13),
    UserBehaviour014(14), 
    UserBehaviour015(15), 
    UserBehaviour016(16), 
    UserBehaviour017(17), 
    UserBehaviour018(18);

    private int value;

    private UserBehaviourEnum(int value) {
        this.value = value;
    }

    /**
     * Returns the number passed to the constructor, not the ordinal, so reordering constants
     * leaves these numbers unchanged.
     */
    public final int getValue(){return value;}
}
