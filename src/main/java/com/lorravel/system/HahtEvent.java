package com.lorravel.system;

import com.lorravel.HahtObject;

//
// Base class for HAHT events.
//
public class HahtEvent extends HahtObject
{
}
