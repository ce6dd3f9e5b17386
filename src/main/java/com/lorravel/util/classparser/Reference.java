package com.lorravel.util.classparser;

class Reference {
   String label; //string zum Labelnamen
   int    adress;
   int    size;
   int    opcode; //Position des Sprungbefehls, von der aus der Offset zählt
   
   /**
    * Links references into a singly linked list; null ends it.
    */
   Reference next;
}
