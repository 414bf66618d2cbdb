/*
 * Declares an empty public class with no fields or methods.
 */
package com.telvovio.remote.socket.business.gameManage;

public class GameUpData   {
}
