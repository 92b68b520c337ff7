/*
 * Declares activities with no overridden methods, so each runs the default AppCompatActivity
 * lifecycle with no content view; the home tests check that clicks start them by class name.
 */
package com.e.SamratMatka

import androidx.appcompat.app.AppCompatActivity

// Screens that the home and wallet screens open. Each shows only its title, from the manifest.
class AddFunds : AppCompatActivity()
class Withdrawfund : AppCompatActivity()
class transferpoints : AppCompatActivity()
class WinningHistory : AppCompatActivity()
class starline : AppCompatActivity()
class Profile : AppCompatActivity()
class contactus : AppCompatActivity()
class Gamerates : AppCompatActivity()
class changepasswordinapp : AppCompatActivity()
class howtoplay : AppCompatActivity()
class Bidhistory : AppCompatActivity()
