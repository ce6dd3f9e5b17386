package com.lorravel.util.classparser;

class Reference {
   String label; //string zum Labelnamen
   int    adress;
   int    size;
   
   /**
    * Links references into a singly linked list; null ends it.
    */
   Reference next;
}
