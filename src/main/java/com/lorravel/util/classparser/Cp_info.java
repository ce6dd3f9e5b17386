/*
 * Represents one constant-pool entry whose tag byte decides which of three slots are in use. Each
 * constructor accepts only its own tags, and each accessor accepts only the tags that have its
 * component; otherwise they throw ClassFileException. decreaseIndexes renumbers the references of
 * tags 7 to 12, and toString formats any entry through the same accessors.
 */
package com.lorravel.util.classparser;

public class Cp_info {
//tags
//-1 invalid
//1 Utf8  string
//3 Integer |  \bytes
//4 Float   |  /bytes
//5 Long    |  |
//          |  | high
//          |  \low
//6 Double  |  |
//          |  |
//          |  \
//7 Class     \class_index = name_index
//8 String    |string_index
//9 Field     |class_index
//10Method    |name_n_type_index
//11IntMethod || \low
//12N&T       |\name_index
//           \descriptor_index
   private byte tag = 0;
   /**
    * First slot: the value for tags 3 and 4, the high word for 5 and 6, the class or name index
    * for 7 and 9 to 12, and the string index for 8.
    */
   private int high = 0;
   /**
    * Second slot: the low word for 5 and 6, the name-and-type or descriptor index for 9 to 12, and
    * the character count for tag 1.
    */
   private int low  = 0;
   private String string = null;
   
   /**
    * Tag -1 marks an invalid entry. Every accessor except get_tag and firstbyte throws,
    * decreaseIndexes throws, and toString returns null.
    */
   public Cp_info() {
      tag = -1;
   }
   
   public Cp_info(byte what, int i1) throws ClassFileException {
      if ((what==7) || (what==3) || (what==4) || (what==8)) {
         tag = what;
         high = i1;
         string = null;
      } else
         throw new ClassFileException("Cp_info: Falsche Argumentzahl bei Tag "+what+" an Stelle von 3, 4, 7 oder 8");
   }
   
   /**
    * high takes i1 and low takes i2, so for a Long or Double the first argument is the high word.
    */
   public Cp_info(byte what, int i1, int i2) throws ClassFileException {
      if ((what>=9 && what<=12) || (what==5) || (what==6)) {
         tag = what;
         low = i2;
         high = i1;
      } else
         throw new ClassFileException("Cp_info: Falsche Argumentzahl bei Tag "+what+" an Stelle von 5, 6, 9, 10, 11, 12");
      }
   
   public Cp_info(byte what, String s) throws ClassFileException {
      if(what==1) {
          tag=what;
          string = s;
          // This is the Java char count of s that length() later returns; a null s throws
          // NullPointerException here, after tag and string are already set.
          low = s.length();
      } else
         throw new ClassFileException("Cp_info: Falsche Argumentzahl bei Tag "+what+" an Stelle von 1");
   }   
   
   public int bytes() throws ClassFileException {
      if((tag==3) || (tag==4)) {
         return high;
      } else 
         throw new ClassFileException(""+tag+" hat keine bytes");
   }
   
   public short class_index() throws ClassFileException {
      if((tag==9) || (tag==10) || (tag==11)) {
         return (short)high;
      } else 
         throw new ClassFileException(""+tag+" hat keinen class_index");
   }
   
   /**
    * Renumbers references after pool entries are removed: each index greater than above drops by
    * dec. For example, above 4 and dec 2 turn a Field entry (3, 7) into (3, 5). Tags 1 and 3 to 6
    * hold no indexes and pass through unchanged.
    */
   public void decreaseIndexes(int above, int dec) throws ClassFileException {
       switch(tag) {
           case -1:
               throw new ClassFileException("tried to change a invalid entry.");
           case 9:
           case 10:
           case 11:
           case 12:
               if(high>above) high -= dec;
               if(low>above) low -= dec;
               break;
           case 7:
           case 8:
               if(high>above) high -= dec;
               break;
       }
       // Tags 7 and 8 keep low at 0, so in effect only high is checked for them; the entry is
       // already modified when this throws.
       if(tag>=7 && (high<0 || low < 0))
           throw new ClassFileException("index below zero: "+ this);
   }
   
   public short descriptor_index() throws ClassFileException {
      switch(tag) {
         case 12: return (short)low;
         default: throw new ClassFileException(""+tag+" hat keinen descriptor_index");
      }
   }
   
   /**
    * Package-private. It returns high for every non-Utf8 tag, so for tag -1 it yields 0 instead of
    * throwing.
    */
   int firstbyte() throws ClassFileException {
      if(tag!=1) 
         return high;
      else
         throw new ClassFileException("Cp_info: Utf8 hat keine Bytes");
   }
   
   public byte get_tag() {
      return tag;
   }
   
   public int high_bytes() throws ClassFileException {
      if((tag==5) || (tag==6)) 
         return high;
      else
         throw new ClassFileException(""+tag+" hat kein high_byte");
   }
   
   public short length() throws ClassFileException {
      if (tag==1) {
         // the Utf8 constructor stores the string length in low
         return (short)low;
      } else 
         throw new ClassFileException(""+tag+" hat kein length");
   }
   
   public int low_bytes() throws ClassFileException {
      if((tag==5) || (tag==6)) 
         return low;
      else
         throw new ClassFileException(""+tag+" hat kein low_byte");
   }      
   
   public short name_and_type_index() throws ClassFileException {
      if ((tag==9) || (tag==10) || (tag==11)) {
         return (short)low;
      } else 
         throw new ClassFileException(""+tag+" hat keinen name_and_type_index");
   }
   
   public short name_index() throws ClassFileException {
      switch(tag) {
         case 7:
         case 12: 
            return (short)high;
         default: throw new ClassFileException(""+tag+" hat keinen name_index");
      }
   }
   
   int secondbyte() throws ClassFileException {
      if ((tag>=9 && tag<=12) || (tag==5) || (tag==6)) {
         return low;
      } else
         throw new ClassFileException("Cp_info: "+tag+" hat keinen 2. Parameter");
   }
   
   public short string_index() throws ClassFileException {
      if(tag==8)
         return (short)high;
      else
         throw new ClassFileException(""+tag+" hat keinen string_index");
   }
   
   /**
    * Numbers are printed in hexadecimal with a minus sign for negatives, so a Class entry with
    * name index 26 prints "Class: ref 1a" and a Long high word of -1 prints "-1".
    */
   public String toString() {
      try{
         switch (tag) {
            case 0: return null;
            case 1: return "Utf8: "+utf8();
            case 3: return "Integer: "+Integer.toString(bytes(),16);
            case 4: return "Float: "+Integer.toString(bytes(),16);
            case 5: return "Long: ("+Integer.toString(high_bytes(),16)+", "+Integer.toString(low_bytes(),16)+")";
            case 6: return "Double: ("+Integer.toString(high_bytes(),16)+", "+Integer.toString(low_bytes(),16)+")";
            case 7: return "Class: ref "+Integer.toString(name_index(),16);
            case 8: return "String: ref "+Integer.toString(string_index(),16);
            case 9: return "Field: (ref "+Integer.toString(class_index(),16)+", ref "+Integer.toString(name_and_type_index(),16)+")";
            case 10: return "Method: (ref "+Integer.toString(class_index(),16)+", ref "+Integer.toString(name_and_type_index(),16)+")";
            case 11: return "InterfaceMethod: (ref "+Integer.toString(class_index(),16)+", ref "+Integer.toString(name_and_type_index(),16)+")";
            case 12: return "NameAndType: (ref "+Integer.toString(name_index(),16)+", "+Integer.toString(descriptor_index(),16)+")";
         }
      }catch (ClassFileException cE) {
         return "Exception occured.";
      }
      // Reached for the invalid tag -1, which no case matches.
      return null;   
   }
   
   public String utf8() throws ClassFileException {
      if (tag==1) {
         return string;
      } else
         throw new ClassFileException(""+tag+" hat keinen string");
   }
   
   
   
   
}
