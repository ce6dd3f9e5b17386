package com.lorravel.util.classparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
Verändern und Erzeugen von ClassFiles.<br>
ClassFiles werden aus einem Stream aufgebaut, vorhandene ClassFiles werden dadurch veränderbar.
*/

public class ClassFile{
 /**
 Eigentliche Versionsnummer.
 */
 protected static final String version="0.903";
 /**
  * Liste von wichtigen Attributen.
  */
 protected final String[] keyattributes={"Wonz","Exception","Code","LineNumberTable","LocalVariableTable","ConstantValue","SourceFile"};
 protected final String[] tags={"invalid","Utf8","","Integer","Float","Long","Double","Class","String","Fieldref","Methodref","InterfaceMethodref","NameAndType"};
 protected final short exceptionattribute=1;
 protected final short codeattribute=2;
 protected final short lntattribute=3;
 protected final short lvtattribute=4;
 protected final short cvattribute=5;
 protected final short sfattribute=6;
 protected DataInputStream source;
 protected static Mnemonic[] mnemonic;
 protected Cp_info[] constant_pool; //tab. 4.2, 4.8
 protected int[] interfaces; 
 protected Field_info[] fields;
 protected Method_info[] methods; //table 4.5, 4.8
 protected Attribute_info[] attributes;
 protected int magic;//0xCafeBabe
 protected int minor_version;
 protected int major_version;
 
  
 protected int constant_pool_count;
 protected int access_flags; //table 4.1
 protected int this_class;
 protected int super_class;
 protected int interfaces_count;
 protected int fields_count;
 protected int attributes_count;
 protected int methods_count; 
 protected String[][] methodpuffer; //Puffer für Methodentexte: normale (x[i][0]) oder detaillierte (x[i][1]) Ausgabe
 protected DataOutputStream dest;
 protected byte[] objectcode;//beinhaltet den Methodencode, wird ins Code_Attribut eingefügt
 protected short[] codeattrib;
 protected int max_stack=255;
 protected int max_locals=255;
 protected int objectpos;
 protected int opcodepos; //Position des aktuellen Opcodes, von der aus Sprünge zählen
 protected int methodname;
 protected int descriptor;
 protected int access;
 protected Hashtable labelTable; //dient dem resolveRef
 protected static Hashtable mnemonicHash;
 protected Reference firstReference; 
 protected boolean exceptionCodeReached=false;
 //Quelltext der Standardmethode <init>
 protected static final String initMethods="Method: <init>; Access: public ; Descriptor: ( ) ->  void; max_stack: 2;  max_locals: 1; #0: aload_0; #1: invokespecial java.lang.Object.<init>: ( ) ->  void;#2: return;";
 /**
 Standardkonstruktor.<br>
<br> Initialisiert die für die Arbeit notwendigen Strukturen: {@link #mnemonic}, {@link #mnemonicHash}
 
 */
 public ClassFile(){
  read_mnemonics();
  copyMnemonicsToHashTable();
 }
 /**
Konstruktor.<br>
<br> Initialisiert die für die Arbeit notwendigen Strukturen: {@link #mnemonic}, {@link #mnemonicHash}<br>
 startet dekompilieren.
 @param fileName Name der ClassFile inklusive Pfad
  
 */
 public ClassFile(String fileName) throws ClassFileException, IOException{
  
  read_mnemonics();
  copyMnemonicsToHashTable();
  
  start_decompile(fileName);
  
 }
/**
Konstruktor.<br>
<br> Initialisiert die für die Arbeit notwendigen Strukturen: {@link #mnemonic}, {@link #mnemonicHash}<br>
 startet dekompilieren.
 @param stream DataInputStream mit den Daten der zu bearbeitenden ClassFile.
  
 */
 public ClassFile(DataInputStream stream) throws ClassFileException, IOException{
  
  read_mnemonics();
  copyMnemonicsToHashTable();
  
  start_decompile(stream);
  
 }
  
/**
 Fügt einen Eintrag mit einem Argument in den constant_pool ein bzw. liefert den Index
 eines gleichen, schon vorhandenen Eintrags.
 @param tag Tag des Eintrags, z.B. 3 (Integer), 4 (Float), 7 (Class), 8 (String)
 @param byte1 Wert des Eintrags
 @see Cp_info
*/
 protected int addCpInfo(byte tag, int byte1){
  
  try{
   if(constant_pool_count==0){
    constant_pool=new Cp_info[2];
    constant_pool[0]=null;
    constant_pool[1]=new Cp_info(tag, byte1);
    constant_pool_count=2;
    return 2;
   }
   
   int i=1;
   for(i=1;i<constant_pool_count;i++){ //durchsuche constant_pool nach angefordertem Element
    if(constant_pool[i].get_tag()==tag && byte1==constant_pool[i].firstbyte()) return i; //testet Tag, byte1
   }
   Cp_info[] y=new Cp_info[constant_pool_count+1];//vergrössere constant_pool[]
   System.arraycopy(constant_pool, 0, y, 0, constant_pool_count);
   y[constant_pool_count] = new Cp_info(tag, byte1);
   constant_pool=y;
  }
  
  catch(ClassFileException e){e.printStackTrace(System.out);} 
   
  return constant_pool_count++;
 }
/**
 Fügt einen Eintrag mit zwei Argumenten in den constant_pool ein bzw. liefert den Index
 eines gleichen, schon vorhandenen Eintrags. Long (5) und Double (6) belegen zwei Einträge.
 @see Cp_info
*/
 protected int addCpInfo(byte tag, int byte1, int byte2){
  try{
   if(constant_pool_count==0){
    constant_pool=new Cp_info[2];
    constant_pool[0]=null;
    constant_pool[1]=new Cp_info(tag, byte1, byte2);
    constant_pool_count=2;
    return 2;
   }
   for(int i=1;i<constant_pool_count;i++){ //testet Tag, byte1, byte2
    if(constant_pool[i].get_tag()==tag && byte1==constant_pool[i].firstbyte() && byte2==constant_pool[i].secondbyte()) return i;
   }
   Cp_info[] y;
   if(tag!=5 && tag!=6) y=new Cp_info[constant_pool_count+1];
   else y=new Cp_info[constant_pool_count+2];
   System.arraycopy(constant_pool, 0, y, 0, constant_pool_count);
   y[constant_pool_count] = new Cp_info(tag, byte1, byte2);
   if(tag==5 || tag==6) y[constant_pool_count+1] = new Cp_info(); //Pseudoeintrag für den zweiten Index
   constant_pool=y;
  }
  catch(ClassFileException e){e.printStackTrace(System.out);}
  
  int index=constant_pool_count;
  if(tag!=5 && tag!=6) constant_pool_count+=1;
  else constant_pool_count+=2;
  return index;
 }
/**
 <p>Diese Methode überprüft ob eine angeforderte Zeichenkette schon in constant_pool[] enthalten ist.
 Ist das der Fall wird der Index zurückgegeben. Andernfalls wird der übergebene String dem Array hinzugefügt.</p>

 @param obj angeforderte Zeichenkette 
 	
*/
 protected int addCpInfo(String obj){
  try{
  if(constant_pool_count==0){
    
   constant_pool=new Cp_info[2];
   constant_pool[0]=null;
   constant_pool[1]=new Cp_info((byte)1, obj);
   constant_pool_count=2;
   return 2;
  }
   int i=1;
   for(i=1;i<constant_pool_count;i++){
    if((constant_pool[i].get_tag()==1) && obj.equals(constant_pool[i].utf8())){
     return i; 
    }
   }
   Cp_info[] y=new Cp_info[constant_pool_count+1];
   System.arraycopy(constant_pool, 0,y , 0, constant_pool_count);
   y[constant_pool_count] = new Cp_info((byte)1, obj);
   constant_pool=y; //new constant_pool
} 
catch(ClassFileException e){
	 System.out.println("Exception occured in addCpInfo:\n");
 	 e.printStackTrace(System.out);
	}
  
  return constant_pool_count++;//returns new index in Utf8 CP
 }
 /**
 Fügt ein Feld zur ClassFile hinzu.<br>
 @param accessflags String mit gesetzten AccessFlags z.B. "public final"
 @param name Name des Feldes
 @param descriptor an diesem Feld verwendeter Typ
 @param info zusätzliche Attribute des Feldes
 @return Index des Feldes, falls schon vorhanden, oder die Position, an der es hinzugefügt wurde	
 
 */
 public int addField(String accessflags, String name, String descriptor, Attribute_info[] info) throws ClassFileException, ParseError{
  int name_index, descriptor_index, access_flags;
  name_index=addCpInfo(name); //bestimmt name_index
  descriptor_index=addCpInfo(type2Descriptor(descriptor));
  access_flags= setAccess(accessflags); 
  
  if(fields==null){ //ist das Array noch leer?
    fields=new Field_info[1];
    fields[0]= new Field_info(access_flags, name_index, descriptor_index, info);
    return fields_count++;
  }
  int i=0;
  while(i<fields_count){
    if(fields[i].name_index()==name_index){ //teste name_index
      if(fields[i].descriptor_index()==descriptor_index && fields[i].access_flags()==access_flags && fields[i].info().equals(info)) return i; //Feld schon vorhanden 
      else throw (new ClassFileException("illegal redefinition of field"));

    }
    i++;
    
  }
  //Feld ist noch nicht vorhanden, füge es neu hinzu
  Field_info[] y=new Field_info[fields_count+1];//lege neues Array an
  System.arraycopy(fields, 0, y, 0, fields_count);
  y[fields_count] = new Field_info(access_flags, name_index, descriptor_index, info); 
  fields=y;
 return fields_count++; 
 }
/**
 Fügt eine Methode ein bzw. ersetzt die Methode mit gleichem Namen und Deskriptor.<br>
    
 @param temp einzufügende Methode
 @return Index der Methode
 @see #get_methods(int,boolean)
   	
*/
 protected int addMethod(Method_info temp){  
  if(methods_count==0){
    methods=new Method_info[1];
    methods[0]=temp;
    methods_count=1;
    return 1;
  }
  int i;
  for(i=0;i<methods_count;i++){ //durchsuche methods nach gleichem Namen und Deskriptor
  if((methods[i].name_index()==temp.name_index()) &&
  (methods[i].descriptor_index()==temp.descriptor_index())) break;
  }
   if(i==methods_count){ //Neue Methode!
    Method_info[] y=new Method_info[methods_count+1];//vergrössere methods[]
    String[][] x=new String[methods_count+1][2];//methodpuffer erweitern
    System.arraycopy(methods, 0, y, 0, methods_count);
    System.arraycopy(methodpuffer,0,x, 0, methods_count);
    y[methods_count] = temp;   
    methods=y;
    methodpuffer=x;
    methodpuffer[methods_count][0]=null;
    methodpuffer[methods_count][1]=null;
    return methods_count++;
}  
 methods[i]=temp; //ersetze vorhandene Methode
 methodpuffer[i][0]=null;//Puffer löschen
 methodpuffer[i][1]=null;
 
 return i; 
 
 }
/**
 Kopiert die Mnemonics ({@link Mnemonic}) in eine {@link Hashtable}, die zu jedem Namen den Opcode liefert.<br>
 Zugänglich über das Feld "mnemonicHash".
*/
 protected static void copyMnemonicsToHashTable(){
  mnemonicHash=new Hashtable(0x100,(float)0.9);
  for(int i=0;i<0x100;i++){
   mnemonicHash.put(mnemonic[i].name,new Integer(i));
   
  }

 } 
/**
 * Setzt den Namen der zu erzeugenden Methode.
*/ 
 protected void createMethod(String name) throws ParseError { 
  if(methodname!=0) throw new ParseError("createMethod called twice");
  methodname= addCpInfo(name);
 } 
 /**
 Erzeugt ein neues Minimal-ClassFile.
 Es enthält nur die Methode &lt;init&gt;.
 @param superclassname Name der Superklasse, z.B. "java.lang.Object".
 @param name Name der Klasse.
 @param accessflags Access-Flags der Klasse, z.B. "public super".
 @param packagename Name des Pakets, leer für das Standardpaket.
 */
 public void createNewClassFile(String superclassname,String name,String accessflags, String packagename) throws ClassFileException, ParseError{
   major_version=45;
   minor_version=3;
   magic= 0xCAFEBABE;  
   access_flags=setClassAccess(accessflags);
   constant_pool_count=0; 
   constant_pool=null; //meldet constant_pool als frei in addCpInfo()
   addCpInfo("SourceFile"); //CP-Einträge dienen als vordefinierte Attribute und werden oft gebraucht.
   addCpInfo("ConstantValue");
   addCpInfo("Code");
   addCpInfo("Exceptions");
   addCpInfo("LineNumberTable");
   addCpInfo("LocalVariableTable");
   addCpInfo("<init>");
   addCpInfo("()V");
   if(packagename.equals("")){
     this_class=addCpInfo((byte)7, addCpInfo(name));
    }
   else{
    this_class=addCpInfo((byte)7, addCpInfo(new StringBuffer(packagename).append("/").append(name).toString().replace('.','/'))); 
   }
   super_class=addCpInfo((byte)7, addCpInfo(superclassname.replace('.','/')));
   addCpInfo(new StringBuffer().append(name).append(".java").toString());
   methods_count=0;
   methods=new Method_info[0];
   methodpuffer=new String[1][2];
   try{parse(initMethods);}catch(ParseError x){throw new ClassFileException("Internal Error: createNewClassFile - parse of initMethods");}
   fields_count=0;
   fields=null;
   attributes_count=0;
   attributes =null;
   refreshSourceFileAttribute();
  }
/**
 * Ersetzt einen Eintrag des constant_pool durch einen leeren Eintrag.
 * 
 * @throws ClassFileException 
 * 
 */
 protected int deleteCpEntry(int num) throws ClassFileException
 {
  if(num>0 && num<=constant_pool_count) {
   constant_pool[num]=new Cp_info();  
  }
  
  else throw new ClassFileException("deleteCPEntry: index out of bounds"); 
  return constant_pool_count;
   
 }
 /**
 Entfernt die Methode mit dem Index x. Nicht mehr verwendete Namen und Deskriptoren werden
 aus dem constant_pool gelöscht.
*/
 public int deleteMethod(int x) throws ClassFileException{
  if(x<0 || x>=methods_count) throw new ClassFileException("deleteMethod: index out of bounds"); 
  Method_info[] y=new Method_info[methods_count-1]; //um 1 kleineres Array erzeugen
  Method_info temp=methods[x];
  System.arraycopy(methods,0,y,0,x); //vor der gelöschten Methode
  System.arraycopy(methods,x+1,y,x,methods_count-x-1);//hinter der gelöschten Methode
  methods=y;
  System.arraycopy(methodpuffer,x+1,methodpuffer,x,methods_count-x-1); //Listen der folgenden Methoden nachziehen
  methodpuffer[methods_count-1]=new String[2];
  methods_count=methods_count-1;
  int temp_descriptorIndex=temp.descriptor_index();
  int temp_nameIndex=temp.name_index();
  int k=0;
  for(k=0;k<methods_count;k++){
  if(methods[k].name_index()==temp_nameIndex) break;
  }
  if(k==methods_count && !cpUsed(temp_nameIndex)) deleteCpEntry(temp_nameIndex); //Name nicht mehr verwendet --> lösche
  
  for(k=0;k<methods_count;k++){
  if(methods[k].descriptor_index()==temp_descriptorIndex) break; 
  }
  if(k==methods_count && !cpUsed(temp_descriptorIndex)) deleteCpEntry(temp_descriptorIndex); //descriptor nicht mehr verwendet --> lösche
  
  return methods_count;
 }    
 /**
 Prüft, ob ein Class-, String- oder NameAndType-Eintrag oder ein Feld den Eintrag <code>num</code> noch verwendet.
*/
 protected boolean cpUsed(int num) throws ClassFileException{
  for(int i=1;i<constant_pool_count;i++){
   byte t=constant_pool[i].get_tag();
   if((t==7 || t==8 || t==12) && constant_pool[i].firstbyte()==num) return true;
   if(t==12 && constant_pool[i].secondbyte()==num) return true;
  }
  for(int i=0;i<fields_count;i++) if(fields[i].name_index()==num || fields[i].descriptor_index()==num) return true;
  return false;
 }
 /**
 Wandelt einen internen Deskriptor (z.B. <code>I</code>) in einen lesbaren Typ (z.B.
 <code>int</code>) um.
 @param descriptor der Deskriptor.
 @return Der umgewandelte Deskriptor.
*/
 protected static String descriptor2Type(String descriptor) throws ClassFileException{
  int i=-1,j=0;
  StringBuffer sb = new StringBuffer(0xC8), arraySB=new StringBuffer(10);
   if(descriptor.charAt(0)=='('){
  	i=0;
  	sb.append("( ");
  }
  
  
  while(++i<descriptor.length()){
   switch(j=descriptor.charAt(i)){
    case'L':
     int pos=descriptor.indexOf(";",i);
     sb.append(descriptor.substring(i+1,pos).replace(';',' '));
     i=pos;
     break;
    
    case'[':arraySB.append("[]");
    
    break;
    case'I':sb.append("int");break;
    case'B':sb.append("byte");break;
    case'J':sb.append("long");break;
    case'D':sb.append("double");break;
    case'F':sb.append("float");break;
    case')':sb.append(")");
    if(i<descriptor.length())sb.append(" -> ");
    break;
    case'V':sb.append("void");break;
    case'S':sb.append("short");break;
    case'C':sb.append("char");break;
    case'Z':sb.append("boolean");break;
    default: throw new ClassFileException("descriptor2Type: invalid descriptor @2");
   }
   if(j!='[') {
    sb.append(arraySB+" ");
    arraySB=new StringBuffer(10);}
   if(j==')' || i+1>=descriptor.length() || descriptor.charAt(i+1)==')' || j=='[') continue;
   sb.append("*");
  }
  
 
  return sb.toString().substring(0,sb.length()-1).replace('/','.'); 
 }
/**
 Erzeugt aus dem übersetzten Objektcode das Code-Attribut und fügt die Methode der Klasse hinzu.
*/
 protected void finish(){
  int j=0;
  codeattrib=new short[objectpos+12];
  codeattrib[j++]=(short)((max_stack>>8)&0xFF);
  codeattrib[j++]=(short)((max_stack)&0xFF);
  codeattrib[j++]=(short)((max_locals>>8)&0xFF);
  codeattrib[j++]=(short)((max_locals)&0xFF);

  codeattrib[j++]=(short)((objectpos>>24)&0xFF);
  codeattrib[j++]=(short)((objectpos>>16)&0xFF);
  codeattrib[j++]=(short)((objectpos>>8)&0xFF);
  codeattrib[j++]=(short)((objectpos)&0xFF);
  for(int i=0;i<objectpos;i++){
   codeattrib[j+i]=(short)(objectcode[i]&0xFF);
  }
  j+=objectpos;
  //leere Exception-Tabelle und keine Attribute
  codeattrib[j++]=0;
  codeattrib[j++]=0;
  codeattrib[j++]=0;    
  codeattrib[j++]=0;
 
  Attribute_info[] attrib=new Attribute_info[1];
  attrib[0]=new Attribute_info(addCpInfo("Code"),objectpos+12,codeattrib); //Attribut code - "Code"
  addMethod(new Method_info(access, methodname, descriptor, attrib));
 }
 /**
 Passt die Indizes von constant_pool, Feldern und Methoden an gelöschte Einträge des constant_pool an.
*/
 protected int garbageCollect() throws ClassFileException {
  int offset=0;
  for(int i=1;i<constant_pool_count;i++){
   if(constant_pool[i].get_tag()==-1 && constant_pool[i-1].get_tag()!=5 && constant_pool[i-1].get_tag()!=6){
    offset++;
    for(int j=i+1;j<constant_pool_count;j++){
     constant_pool[j].decreaseIndexes(i,offset);
   
    }
    for(int j=0;j<fields_count;j++){
     fields[j].decreaseIndexes(i,offset);
    }
    for(int j=0;j<methods_count;j++){
     methods[j].decreaseIndexes(i,offset);
    }
   }
  }
  return 42;
}
 /**
 Liefert die Access Flags der Klasse als String.
*/
 public String get_access_flags(){ 
  String temp=new String();
  if((access_flags & 0x1)!=0) temp="public ";
  if((access_flags & 0x10)!=0) temp+="final ";
  if((access_flags & 0x20)!=0) temp+="super ";
  if((access_flags & 0x200)!=0) temp+="interface ";
  if((access_flags & 0x400)!=0) temp+="abstract ";
  return temp;
 
 }
/**
 Liefert die Attribute der Klasse (im internen Format) zurück.
*/
 public Attribute_info[] get_attributes(){
  return attributes;
 }
/**
 Liefert eine ausführliche Beschreibung des Attributs mit der Nummer <code>n</code> zurück.
 @param n Nummer des Attributs.
 @return Beschreibung des Attributs.
 @see #get_attributes_name(int)
*/
 public String get_attributes(int n) throws ClassFileException{
       if(n<0 || n>=attributes.length) throw new ClassFileException("get_attributes: index out of bounds");
       else{ 
        return unparse(attributes[n],false).toString(); //false: nicht detaillierte Ausgabe
       } 
 }
/**
 Liefert die Anzahl der Attribute der Klasse zurück.
 @see #get_attributes()
*/
 public int get_attributes_count(){
     return attributes_count;
 }
/**
 Liefert den Namen des Attributs mit der Nummer <code>n</code> zurück.
 @param n Nummer des Attributs.
 @return Name des Attributs.
 @see #get_attributes(int)
 @see #get_attributes_count()
*/
 public String get_attributes_name(int n) throws ClassFileException{
  if(n<0 || n>=attributes.length) throw new ClassFileException("get_attributes_name: index out of bounds");
  else return simple_lookup(attributes[n].attribute_name_index());
 }

/**
 Liefert den Eintrag <code>i</code> des constant_pools der Klasse als Text zurück.
 @see #get_constant_pool()
*/
 public String get_constant(int i) throws ClassFileException{
  if(i >= 0 && i <= constant_pool.length) return constant_pool[i].toString();
  else throw new ClassFileException("get_constant_pool: index out of bounds");
 }
 public Cp_info[] get_constant_pool(){
  return constant_pool;
 }

/**
 Liefert die Anzahl der Elemente des constant_pools der Klasse zurück.
 @see #get_constant_pool()
*/
 public int get_constant_pool_count(){
  return constant_pool_count;
 }

/**
 Liefert die Felder der Klasse (im internen Format) zurück.
 @see #get_fields(int)
 @see #get_fields_count()
*/
 public Field_info[] get_fields(){
  return fields;
 }
/**
 Liefert eine ausführliche Beschreibung des Feldes mit der Nummer <code>n</code> zurück.
 @param n Nummer des Feldes.
 @return Beschreibung des Feldes.
 @see #get_fields_name(int)
*/
 public String get_fields(int n) throws ClassFileException{
  if(n<0 || n>=fields.length) throw new ClassFileException("get_fields: index out of bounds");
  else{
   int af=fields[n].access_flags();
   String temp="Field access_flags: ["+Integer.toString(af,16)+"] ";
   if((af & 0x1)!=0) temp+="public "; 
   if((af & 0x2)!=0) temp+="private ";
   if((af & 0x4)!=0) temp+="protected ";
   if((af & 0x8)!=0) temp+="static ";
   if((af & 0x10)!=0) temp+="final ";
   if((af & 0x40)!=0) temp+="volatile ";
   if((af & 0x80)!=0) temp+="transient ";
   
   return "["+Integer.toString(n,16)+"] "+temp
   +"\ndescriptor_index: "+simple_lookup(fields[n].descriptor_index())
   +"\nattributes_count: "+Integer.toString(fields[n].attributes_count(),16)
   +"\nattributes_info: "+unparse(fields[n].info(),false); 
  }
 }
/**
 Liefert die Anzahl der Felder der Klasse zurück.
 @see #get_fields()
 @see #get_fields(int)
*/
 public int get_fields_count(){
  return fields_count;
 }
/**
 Liefert den Namen des Feldes mit der Nummer <code>n</code> zurück.
 @param n Nummer des Feldes.
 @return Name des Feldes (zusammen mit dem Deskriptor).
 @see #get_fields(int)
 @see #get_fields_count()
*/
 public String get_fields_name(int n) throws ClassFileException{
  if(n<0 || n>=fields.length) throw new ClassFileException("get_fields: index out of bounds");
  else return simple_lookup(fields[n].name_index())+": "+descriptor2Type(simple_lookup(fields[n].descriptor_index()));
 }
/**
 Liefert ein Array von Integers, die Indizes der von der Klasse verwendeten Interfaces,
 zurück.
*/
 public int[] get_interfaces(){
  return interfaces;
 }
/**
 Liefert die Beschreibung des Interfaces mit dem Index <code>n</code> zurück.
 @param n Index des Interfaces.
 @see #get_interfaces()
*/
 public String get_interfaces(int n) throws ClassFileException{
  if(n<0 || n>=interfaces.length) throw new ClassFileException("get_interfaces: index out of bounds");
  else return "["+Integer.toString(n,16)+"] "+simple_lookup(interfaces[n]);
 }
/**
 Liefert die Anzahl der verwendeten Interfaces zurück. 
*/
 public int get_interfaces_count(){
  return interfaces_count;
 }
/**
  Liefert den Namen des Interfaces mit dem Index  <code>n</code> zurück. 
*/
 public String get_interfaces_name(int n) throws ClassFileException{
  if(n<0 || n>=interfaces.length) throw new ClassFileException("get_fields: index out of bounds");
  else return simple_lookup(interfaces[n]);
 }
/**
 Liefert den Wert der Konstanten &quot;magic&quot;.
*/
 public int get_magic(){
  return magic;
 }
/**
 Liefert die Major-Versionsnummer.
*/
 public int get_major_version(){
  return major_version;
 }
/**
 * Liefert die Methoden als das {@link Method_info} Array und nicht als Text zurück.<br>
 * @see #get_methods(int,boolean)
 * @see #get_methods_count()
 */
public Method_info[] get_methods(){
  return methods;
 }
 /**
 Liefert die Methode mit dem Index <code>n</code> als Text zurück.
 @param n Index der Methode.  
 @param detailed detaillierte Ausgabe des Codes
 @see #get_methods_count()
 @see #get_methods_name(int)
 @see #addMethod
*/
 public String get_methods(int n, boolean detailed) throws ClassFileException{
  String s=null;
  if(n<0 || n>=methods.length) throw new ClassFileException("get_methods: index out of bounds");
  else if(methodpuffer[n][detailed?1:0]!=null) return methodpuffer[n][detailed?1:0]; //Inhalt schon in Puffer
  else{
	int am=methods[n].access_flags();
  s="Access: ";
  if((am & 0x1)!=0) s+="public ";
  if((am & 0x2)!=0) s+="private ";
  if((am & 0x4)!=0) s+="protected ";
  if((am & 0x8)!=0) s+="static ";
  if((am & 0x10)!=0) s+="final ";
  if((am & 0x20)!=0) s+="synchronized ";
  if((am & 0x100)!=0) s+="native ";
  if((am & 0x400)!=0) s+="abstract ";
  
  methodpuffer[n][detailed?1:0]= 
    "Method: "+simple_lookup(methods[n].name_index())+";\n"+
    s+";\n"+
    "Descriptor: "+ (detailed?descriptor2Type(simple_lookup(methods[n].descriptor_index())):simple_lookup(methods[n].descriptor_index())) +";\n"+
    "attributes_count: "+Integer.toString(methods[n].attributes_count(),16)+";\n"+
    unparse(methods[n].info(),detailed); 
  return methodpuffer[n][detailed?1:0];
  }
 }
/**
 Liefert die Anzahl der Methoden zurück.
 @see #get_methods(int,boolean)
 @see #get_methods_name(int)
*/
 public int get_methods_count(){
  return methods_count;
 }
/**
 Liefert den Methodennamen und den Deskriptor der Methode mit der Nummer <code>n</code> zurück.
 @param n Nummer der Methode.
 @see #get_methods(int,boolean)
 @see #get_methods_count()
*/
 public String get_methods_name(int n) throws ClassFileException{
  if(n<0 || n>=methods.length) throw new ClassFileException("get_methods: index out of bounds");
  else return simple_lookup(methods[n].name_index())+": "+descriptor2Type(simple_lookup(methods[n].descriptor_index())); 
 }
/** 
 Liefert die Minor-Versionsnummer.
*/
 public int get_minor_version(){
 return minor_version;
 }
/**
 Liefert den vollen Klassennamen der Superklasse zurück.
*/
 public String get_super_class() throws ClassFileException{
  return simple_lookup(super_class);
 }
/**
 Liefert den vollen Klassennamen der Klasse zurück.
*/
 public String get_this_class() throws ClassFileException{
  return simple_lookup(this_class);
 }
 protected int get2(short[] b, int i){//vereinigt 2 Bytes 
  return (b[i] << 8) | (b[i+1] &0xFFFF);}
 
 protected void insertReference(String s, int obc, int max){
  Reference ref=new Reference();
  ref.adress=obc;
  ref.opcode=opcodepos;
  ref.label=s;
  ref.size=max;
  ref.next=firstReference;
  firstReference=ref;
 }
 protected void opCodePut(int x){ //schreibt x als nächsten Opcode oder Parameter
 if(objectpos>=objectcode.length){
   byte[] y = new byte[2*objectcode.length];
   for(int i=0;i<objectpos;i++) y[i]=objectcode[i];
   objectcode =y;
  }
  objectcode[objectpos++]=(byte)x;

 }

/** <p>Übersetzt den Quelltext einer Methode und fügt sie der Klasse hinzu.</p>
    <p>Bei einem Fehler werden constant_pool und Methoden wiederhergestellt.</p>
*/
 public void parse(String newMethod) throws ParseError{
 Cp_info[] tempCP;
 Method_info[] tempMethod;
 {//sichert Daten
  tempCP=new Cp_info[constant_pool_count];
  tempMethod=new Method_info[methods_count];
  for(int i=0;i<constant_pool_count;i++) tempCP[i]=constant_pool[i];
  for(int i=0;i<methods_count;i++) tempMethod[i]=methods[i];
  objectcode =new byte[1024];
  objectpos=0;
  access=0;
  methodname=0;
  descriptor=0;
  exceptionCodeReached=false;
  max_stack = 255;
  max_locals=255;
  firstReference=null;
  labelTable=new Hashtable(); //Adressen der Labels
  Scanner statement=new Scanner(newMethod);
  try{
   while(statement.hasMoreStatements() && !exceptionCodeReached){
   statement.nextStatement();
   translate(statement); //erzeugt Objektcode aus der Anweisung
   }
  resolveRef(); //löst die Sprungreferenzen auf
  if(methodname==0) throw (new ParseError("no Method specified."));
  if(descriptor==0) throw (new ParseError("no Descriptor specified."));
  finish(); //erzeugt das Code-Attribut und fügt die Methode ein
  
  }catch(ParseError x){ 
  constant_pool_count=tempCP.length;
  constant_pool=tempCP;
  methods_count=tempMethod.length;
  methods=tempMethod;
  
  throw new ParseError(x.getMessage()+"\nStatement: "+statement.getStateCount()+" after label: "+statement.getPreviousLabel()+"\n"+x);  
  }
 }
 } //parse
    
 /**
 Übersetzt eine Instruktion in Objektcode.
*/ 
    
 protected void parseCode(Scanner statement) throws ParseError{     
  String mne;
  Integer pos;
  int mneVal;
  mne=statement.getMnemonic();
  if(statement.getLabel()!=null && labelTable.put(statement.getLabel(),new Integer(objectpos))!=null) //speichere Label in HashTable
   throw new ParseError(statement.getLabel()+" previously declared.");
  if((pos=(Integer)mnemonicHash.get(mne))==null) throw new ParseError("unknown mnemonic "+mne);
  opcodepos=objectpos;
  opCodePut(mneVal=pos.intValue());
  if(mnemonic[mneVal].argc==1) return; //keine Parameter
  switch(mneVal){
    case 0x12: //ldc
    case 0x13:{ //ldc_w
      if(statement.getParameters()==null)
       throw new ParseError("Wrong number of arguments: "+mne+" expects: 1,"+"  was: 0");
      int objectNUM;
      int first,last;
      if((last=statement.getParameters().lastIndexOf("\""))==(first=statement.getParameters().indexOf("\""))){
       if(last!=-1) throw (new ParseError("ld error"));
       if(statement.getParameters().lastIndexOf(".")==-1) objectNUM=addCpInfo((byte)3, Integer.parseInt(statement.getParameters(),16));
       else objectNUM=addCpInfo((byte)4,Float.floatToIntBits(Float.valueOf(statement.getParameters()).floatValue()));
      }
      else objectNUM=addCpInfo((byte)8,addCpInfo(replaceDQ(statement.getParameters().substring(first+1,last)))); //String
      
     if(objectNUM>0xFF){ 
      objectcode[objectpos-1]=0x13; //ldc=>ldc_w
      opCodePut((byte)(objectNUM>>8));
     }
     else objectcode[objectpos-1]=0x12;
     opCodePut((byte)(objectNUM));
     
     break;
    }
    case 0x14:{ //ldc2_w
      if(statement.getParameters()==null)
       throw new ParseError("Wrong number of arguments: "+mne+" expects: 1,"+"  was: 0");
      int objectNUM;
      if(statement.getParameters().lastIndexOf(".")==-1)
       objectNUM=addCpInfo((byte)5,(int)(Long.parseLong(statement.getParameters(),16)>>32),
                   (int)Long.parseLong(statement.getParameters(),16));
      else
       objectNUM=addCpInfo((byte)6,(int)(Double.doubleToLongBits(Double.valueOf(statement.getParameters()).doubleValue())>>32),
                   (int)Double.doubleToLongBits(Double.valueOf(statement.getParameters()).doubleValue()));
      opCodePut((byte)(objectNUM>>8));
      opCodePut((byte)(objectNUM));
      break;
    }
    case 0x99: //ifeq
    case 0x9a: //ifne
    case 0x9b: //iflt
    case 0x9c: //ifge
    case 0x9d: //ifgt
    case 0x9e: //ifle
    case 0x9f: //if_icmpeq
    case 0xa0: //if_icmpne
    case 0xa1: //if_icmplt
    case 0xa2: //if_icmpge
    case 0xa3: //if_icmpgt
    case 0xa4: //if_icmple
    case 0xa5: //if_acmpeq
    case 0xa6: //if_acmpne
    case 0xa7: //goto
    case 0xa8: //jsr
    case 0xc6: //ifnull
    case 0xc7: //ifnonnull
     if(statement.getParameters()==null)
     throw new ParseError("Wrong number of arguments: "+mne+" expects: 1,"+"  was: 0");
     writeRef(statement.getParameters(),2);
     break;
   case 0xAA: //tableswitch
    {
     StringTokenizer token= new StringTokenizer(statement.getParameters()," :-,\t\n",false);
     
     int padding=(3-(objectpos-1)%4); //Füllbytes bis zur 4-Byte-Grenze
     for(int i=0;i<padding;i++) opCodePut(0);  
     if(!token.nextToken().equals("default")) throw (new ParseError("no default in "+mne)); 
     writeRef(token.nextToken(),4);//default
     int low,high;
     low=Integer.parseInt(token.nextToken(),16);
     high=Integer.parseInt(token.nextToken(),16);
     opCodePut(low>>24);
     opCodePut(low>>16);
     opCodePut(low>>8); 
     opCodePut(low);
     
     opCodePut(high>>24);
     opCodePut(high>>16);
     opCodePut(high>>8); 
     opCodePut(high);
     for(long i=low;i<=high;i++){//Sprungziele
      if(!token.hasMoreTokens()) throw (new ParseError("too few arguments in "+mne));
      writeRef(token.nextToken(),4);
     }
    
     if(token.hasMoreTokens()) throw (new ParseError("too many arguments in "+mne));
     break;
}
    case 0xAB: //lookupswitch        
    {
     StringTokenizer token= new StringTokenizer(statement.getParameters()," \t\n,:",false);
     int padding=(3-(objectpos-1)%4); //Füllbytes bis zur 4-Byte-Grenze
     for(int i=0;i<padding;i++) opCodePut(0);
     
     if(!token.nextToken().equalsIgnoreCase("default")) throw (new ParseError("no default in "+"lookupswitch"));
     writeRef(token.nextToken(),4);
     long npairs=token.countTokens()/2;
     opCodePut((int)(npairs>>24));
     opCodePut((int)(npairs>>16));
     opCodePut((int)(npairs>>8));
     opCodePut((int)(npairs));
     
     for(int i=0;i<npairs;i++){
      if(!token.hasMoreTokens()) throw (new ParseError("too few arguments in "+mne));
      long match=Long.parseLong(token.nextToken(),16);
      opCodePut((int)(match>>24));
      opCodePut((int)(match>>16));
      opCodePut((int)(match>>8));
      opCodePut((int)(match));
      if(!token.hasMoreTokens()) throw (new ParseError("too few arguments in "+mne));
      writeRef(token.nextToken(),4);
     }
     if(token.hasMoreTokens()) throw (new ParseError("too many arguments in "+mne));      
     break;
    }
    case 0xb2: //getstatic
    case 0xb3: //putstatic
    case 0xb4: //getfield
    case 0xb5: //putfield
    { //Feldreferenz
    int  objectpool;
    objectpool=addCpInfo((byte)9,
                    addCpInfo((byte)7, addCpInfo(statement.getKlaas())),
                    addCpInfo((byte)12, addCpInfo(statement.getName()),
                    addCpInfo(type2Descriptor(statement.getType()))));
     opCodePut((byte)(objectpool>>8));
     opCodePut((byte)(objectpool));
     
     break;
}
    case 0xb6: //invokevirtual  
    case 0xb7: //invokespecial
    case 0xb8: //invokestatic
    case 0xb9: //invokeinterface
    { //Methodenreferenz
    int  objectpool;
    String type=statement.getType();
    int end=type.length();
    if(mneVal==0xb9) end=type.lastIndexOf(' ', type.lastIndexOf(' ')-1); //invokeinterface: count und 0 folgen dem Typ
    objectpool=addCpInfo((byte)(mneVal==0xb9?11:10),
                    addCpInfo((byte)7, addCpInfo(statement.getKlaas())),
                    addCpInfo((byte)12, addCpInfo(statement.getName()),
                    addCpInfo(type2Descriptor(type.substring(0,end)))));
     opCodePut((byte)(objectpool>>8));
     opCodePut((byte)(objectpool));
     if(mneVal==0xb9){
      opCodePut(Integer.parseInt(new StringTokenizer(type.substring(end)).nextToken(),16));
      opCodePut(0);
     }
     
     break;
}
    case 0xbb: //new
    case 0xbd: //anewarray
    case 0xc0: //checkcast
    case 0xc1: //instanceof
    {
     if(statement.getParameters()==null)
     throw new ParseError("Wrong number of arguments: "+mne+" expects: 1,"+"  was: 0");
     int objectNUM=addCpInfo((byte)7, addCpInfo(statement.getParameters().replace('.','/')));     
     opCodePut((byte)(objectNUM>>8));
     opCodePut((byte)(objectNUM));
     
     break;
}   
    case 0xbc: //newarray
    {
     if(statement.getParameters()==null)
     throw new ParseError("Wrong number of arguments: "+mne+" expects: 1,"+"  was: 0");
     int tn;
     if(statement.getParameters().regionMatches(0,"BOOL",0,4)){ tn=4;}
     else if(statement.getParameters().regionMatches(0,"CHAR",0,4)){ tn=5;}
     else if(statement.getParameters().regionMatches(0,"FLOA",0,4)){ tn=6;}
     else if(statement.getParameters().regionMatches(0,"DOUB",0,4)){ tn=7;}
     else if(statement.getParameters().regionMatches(0,"BYTE",0,4)){ tn=8;}
     else if(statement.getParameters().regionMatches(0,"SHOR",0,4)){ tn=9;}
     else if(statement.getParameters().regionMatches(0,"INT",0,3)){ tn=10;}
     else if(statement.getParameters().regionMatches(0,"LONG",0,4)){ tn=11;}
     else{
      throw new ParseError("Illegal type: "+mne);
     }
     
     opCodePut((byte)(tn));
     break;
   
    }
    case 0xc4:{ //wide
     StringTokenizer token= new StringTokenizer(statement.getParameters()," ",false);
     int opcode;
     if(!token.hasMoreTokens()) throw (new ParseError("too few arguments in "+mne));
     Integer wideOp=(Integer)mnemonicHash.get(token.nextToken()); //hole Opcode des erweiterten Befehls
     if(wideOp==null) throw new ParseError("illegal opcode with wide");
     opcode=wideOp.intValue();
     opCodePut(opcode);
     if(!token.hasMoreTokens()) throw (new ParseError("too few arguments in "+mne));  
     int index=Integer.parseInt(token.nextToken());
     opCodePut((byte)(index>>8));
     opCodePut((byte)(index));
     if(opcode==0x84){// iinc
      if(!token.hasMoreTokens()) throw (new ParseError("too few arguments in "+mne));  
      int constant=Integer.parseInt(token.nextToken());
      opCodePut((byte)(constant>>8));
      opCodePut((byte)(constant));
     }
     else if(!(opcode==0x15 || opcode==0x17 || opcode==0x19 || opcode==0x16 || opcode==0x18 || opcode==0x36 || opcode==0x38 || opcode==0x3a || opcode==0x37 || opcode==0x39)){
        //nur load- und store-Befehle sind erlaubt
        throw new ParseError("illegal opcode with wide");
}
     if(token.hasMoreTokens()) throw (new ParseError("too many arguments in "+mne));  
     
     break;
}    
    case 0xc5: //multianewarray
    {
     if(statement.getParameters()==null)
     throw new ParseError("Wrong number of arguments: "+mne+" expects: 2,"+"  was: 0");
    int objectNUM;
    try{objectNUM=addCpInfo((byte)7, addCpInfo(statement.getParameters().substring(0,statement.getParameters().indexOf(" "))));}     
    catch (StringIndexOutOfBoundsException x){throw new ParseError("Wrong number of arguments: "+mne+" expects: 2,"+"  was: 0");}
    opCodePut((byte)(objectNUM>>8));
     opCodePut((byte)(objectNUM));
     try{
     opCodePut((byte)Integer.parseInt(statement.getParameters().substring(statement.getParameters().indexOf(" ")).trim()));
}
     
     catch (StringIndexOutOfBoundsException x){throw new ParseError("Wrong number of arguments: "+mne+" expects: 2,"+"  was: 0");}
     break;
}
    case 0xc8: //goto_w
    case 0xc9: //jsr_w
    {
      if(statement.getParameters()==null)
      throw new ParseError("Wrong number of arguments: "+mne+" expects: 1,"+"  was: 0");
      writeRef(statement.getParameters(),4);
     break;
}
    default:{ //Parameter werden als Hexadezimalbytes übernommen
     StringTokenizer t=new StringTokenizer(statement.getParameters(), " \t\n",false);
	 while(t.hasMoreTokens()){
		opCodePut(Integer.parseInt(t.nextToken(),16));
	 }
     break;
    } 
  }
 }

 /**
 Liest <code>count</code> Attribute aus dem Eingabestrom ein.
 @see #read_attributes(int,int,short[])
*/
 protected Attribute_info[] read_attributes(int count) throws IOException{
  Attribute_info[] attribute=new Attribute_info[count];
  int attribute_name_index;
  long attribute_length;
  short[] attribute_info;  
  for(int i=0; i < count; i++){
   attribute_name_index=source.readUnsignedShort();
   attribute_length=(long)(source.readUnsignedShort()<<16) | source.readUnsignedShort();
   attribute_info =new short[(int)attribute_length];
   for(int j=0;j<attribute_length;j++) attribute_info[j]=(short)source.readUnsignedByte();
   attribute[i]= new Attribute_info(attribute_name_index, attribute_length, attribute_info);
  }
  return attribute;
 }
 
 /**
 Liest <code>count</code> Attribute ab der Position <code>position</code> aus dem short[] heraus.
 @see #read_attributes(int)
*/
 protected Attribute_info[] read_attributes(int position,int count, short[] code){
  Attribute_info[] attribute=new Attribute_info[count];
  int attribute_name_index;
  long attribute_length;
  short[] attribute_info;
  long pos=position; //aktuelle Position im Code
  for(int j,i=0; i < count; i++){
   attribute_name_index=get2(code,(int)pos);
   attribute_length=(get2(code,(int)(pos+2L))<<16) | get2(code,(int)(pos+4L));
   attribute_info=new short[(int)attribute_length];
   pos+=6L+attribute_length;
   for(j=0;j<attribute_length;j++) attribute_info[j]=code[(int)(pos-attribute_length)+j];
   attribute[i]= new Attribute_info(attribute_name_index, attribute_length, attribute_info);
  }
  
  return attribute;
 }
 /**
 Liest die Konstanten ein.
 @see #read_methods()
 @see #read_fields()
*/
 protected void read_constant_pool() throws ClassFileException, IOException{		
    int i=0;
    constant_pool=new Cp_info[constant_pool_count];
    constant_pool[i]=null; //Index 0 wird nicht verwendet
  for(i=1;i<constant_pool_count;i++){
   byte tag=source.readByte();
   switch(tag){
    case 1: //Utf8
     constant_pool[i]=new Cp_info(tag, source.readUTF());
     break;
    case 3: //Integer
    case 4: //Float
     constant_pool[i]=new Cp_info(tag, source.readInt());
     break;
    case 5: //Long
    case 6: //Double
    {
     constant_pool[i]=new Cp_info(tag, source.readInt(), source.readInt());
     constant_pool[++i] = new Cp_info(); //Pseudoelement für den zweiten Index
     break;
    }
    case 7: //Class
    case 8: //String
     constant_pool[i]=new Cp_info(tag, source.readUnsignedShort());
     break;
    case 9: //Field Ref
    case 10: //Method Ref
    case 11: //InterfaceMethod Ref
    case 12: //Name und Type
     constant_pool[i]=new Cp_info(tag, source.readUnsignedShort(), source.readUnsignedShort());
     break;
    default:throw (new ClassFileException("Unbekanntes Tag: "+tag));
   } //switch
   
  
} //for 
 }
/** <p>Liest die Felder (table 4.4, 4.8) ein.</p>
*/
  protected void read_fields() throws IOException{
  int access_flags,name_index, descriptor_index;
  fields=new Field_info[fields_count];
  
  for(int i=0; i < fields_count; i++){
   access_flags=source.readUnsignedShort();
   name_index=source.readUnsignedShort();
   descriptor_index=source.readUnsignedShort();
   Attribute_info[] att=read_attributes(source.readUnsignedShort());
   fields[i] =  new Field_info(access_flags, name_index, descriptor_index, att);
  }
 }
/**
 Liest die von der Klasse für Interfaces bereitgestellte Liste ein.
*/
 protected void read_interfaces() throws IOException{
  interfaces=new int[interfaces_count];
  for(short i=0; i < interfaces_count; i++) interfaces[i]=source.readUnsignedShort();
 }
/**
 Liest die Methoden ein (konkret in methods[]).
 
*/
 protected void read_methods() throws IOException{
  int access_flags, name_index, descriptor_index;
  methods=new Method_info[methods_count];
  for(int i=0; i < methods_count; i++){
   access_flags=source.readUnsignedShort();
   name_index=source.readUnsignedShort();
   descriptor_index=source.readUnsignedShort();
   Attribute_info[] att=read_attributes(source.readUnsignedShort());
   methods[i]=new Method_info(access_flags, name_index, descriptor_index, att);
  } 
 }
/**
  Initialisiere die Mnemonics und deren Parameter.
 @see #mnemonic
 @see #mnemonicHash 
*/
 protected static void read_mnemonics(){ 
   
  mnemonic=new Mnemonic[0x100];
  mnemonic[0x00]=new Mnemonic("nop", 1);
  mnemonic[0x01]=new Mnemonic("aconst_null", 1);
  mnemonic[0x02]=new Mnemonic("iconst_m1", 1);
  mnemonic[0x03]=new Mnemonic("iconst_0", 1);
  mnemonic[0x04]=new Mnemonic("iconst_1", 1);
  mnemonic[0x05]=new Mnemonic("iconst_2", 1);
  mnemonic[0x06]=new Mnemonic("iconst_3", 1);
  mnemonic[0x07]=new Mnemonic("iconst_4", 1);
  mnemonic[0x08]=new Mnemonic("iconst_5", 1);
  mnemonic[0x09]=new Mnemonic("lconst_0", 1);
  mnemonic[0x0a]=new Mnemonic("lconst_1", 1);
  mnemonic[0x0b]=new Mnemonic("fconst_0", 1);
  mnemonic[0x0c]=new Mnemonic("fconst_1", 1);
  mnemonic[0x0d]=new Mnemonic("fconst_2", 1);
  mnemonic[0x0e]=new Mnemonic("dconst_0", 1);
  mnemonic[0x0f]=new Mnemonic("dconst_1", 1);
  mnemonic[0x10]=new Mnemonic("bipush", 2);
  mnemonic[0x11]=new Mnemonic("sipush", 3);
  mnemonic[0x12]=new Mnemonic("ldc", 2);
  mnemonic[0x13]=new Mnemonic("ldc_w", 3);
  mnemonic[0x14]=new Mnemonic("ldc2_w", 3);
  mnemonic[0x15]=new Mnemonic("iload", 2);
  mnemonic[0x16]=new Mnemonic("lload", 2);
  mnemonic[0x17]=new Mnemonic("fload", 2);
  mnemonic[0x18]=new Mnemonic("dload", 2);
  mnemonic[0x19]=new Mnemonic("aload", 2);
  mnemonic[0x1a]=new Mnemonic("iload_0", 1);
  mnemonic[0x1b]=new Mnemonic("iload_1", 1);
  mnemonic[0x1c]=new Mnemonic("iload_2", 1);
  mnemonic[0x1d]=new Mnemonic("iload_3", 1);
  mnemonic[0x1e]=new Mnemonic("lload_0", 1);
  mnemonic[0x1f]=new Mnemonic("lload_1", 1);
  mnemonic[0x20]=new Mnemonic("lload_2", 1);
  mnemonic[0x21]=new Mnemonic("lload_3", 1);
  mnemonic[0x22]=new Mnemonic("fload_0", 1);
  mnemonic[0x23]=new Mnemonic("fload_1", 1);
  mnemonic[0x24]=new Mnemonic("fload_2", 1);
  mnemonic[0x25]=new Mnemonic("fload_3", 1);
  mnemonic[0x26]=new Mnemonic("dload_0", 1);
  mnemonic[0x27]=new Mnemonic("dload_1", 1);
  mnemonic[0x28]=new Mnemonic("dload_2", 1);
  mnemonic[0x29]=new Mnemonic("dload_3", 1);
  mnemonic[0x2a]=new Mnemonic("aload_0", 1);
  mnemonic[0x2b]=new Mnemonic("aload_1", 1);
  mnemonic[0x2c]=new Mnemonic("aload_2", 1);
  mnemonic[0x2d]=new Mnemonic("aload_3", 1);
  mnemonic[0x2e]=new Mnemonic("iaload", 1);
  mnemonic[0x2f]=new Mnemonic("laload", 1);
  mnemonic[0x30]=new Mnemonic("faload", 1);
  mnemonic[0x31]=new Mnemonic("daload", 1);
  mnemonic[0x32]=new Mnemonic("aaload", 1);
  mnemonic[0x33]=new Mnemonic("baload", 1);
  mnemonic[0x34]=new Mnemonic("caload", 1);
  mnemonic[0x35]=new Mnemonic("saload", 1);
  mnemonic[0x36]=new Mnemonic("istore", 2);
  mnemonic[0x37]=new Mnemonic("lstore", 2);
  mnemonic[0x38]=new Mnemonic("fstore", 2);
  mnemonic[0x39]=new Mnemonic("dstore", 2);
  mnemonic[0x3a]=new Mnemonic("astore", 2);
  mnemonic[0x3b]=new Mnemonic("istore_0", 1);
  mnemonic[0x3c]=new Mnemonic("istore_1", 1);
  mnemonic[0x3d]=new Mnemonic("istore_2", 1);
  mnemonic[0x3e]=new Mnemonic("istore_3", 1);
  mnemonic[0x3f]=new Mnemonic("lstore_0", 1);
  mnemonic[0x40]=new Mnemonic("lstore_1", 1);
  mnemonic[0x41]=new Mnemonic("lstore_2", 1);
  mnemonic[0x42]=new Mnemonic("lstore_3", 1);
  mnemonic[0x43]=new Mnemonic("fstore_0", 1);
  mnemonic[0x44]=new Mnemonic("fstore_1", 1);
  mnemonic[0x45]=new Mnemonic("fstore_2", 1);
  mnemonic[0x46]=new Mnemonic("fstore_3", 1);
  mnemonic[0x47]=new Mnemonic("dstore_0", 1);
  mnemonic[0x48]=new Mnemonic("dstore_1", 1);
  mnemonic[0x49]=new Mnemonic("dstore_2", 1);
  mnemonic[0x4a]=new Mnemonic("dstore_3", 1);
  mnemonic[0x4b]=new Mnemonic("astore_0", 1);
  mnemonic[0x4c]=new Mnemonic("astore_1", 1);
  mnemonic[0x4d]=new Mnemonic("astore_2", 1);
  mnemonic[0x4e]=new Mnemonic("astore_3", 1);
  mnemonic[0x4f]=new Mnemonic("iastore", 1);
  mnemonic[0x50]=new Mnemonic("lastore", 1);
  mnemonic[0x51]=new Mnemonic("fastore", 1);
  mnemonic[0x52]=new Mnemonic("dastore", 1);
  mnemonic[0x53]=new Mnemonic("aastore", 1);
  mnemonic[0x54]=new Mnemonic("bastore", 1);
  mnemonic[0x55]=new Mnemonic("castore", 1);
  mnemonic[0x56]=new Mnemonic("sastore", 1);
  mnemonic[0x57]=new Mnemonic("pop", 1);
  mnemonic[0x58]=new Mnemonic("pop2", 1);
  mnemonic[0x59]=new Mnemonic("dup", 1);
  mnemonic[0x5a]=new Mnemonic("dup_x1", 1);
  mnemonic[0x5b]=new Mnemonic("dup_x2", 1);
  mnemonic[0x5c]=new Mnemonic("dup2", 1);
  mnemonic[0x5d]=new Mnemonic("dup2_x1", 1);
  mnemonic[0x5e]=new Mnemonic("dup2_x2", 1);
  mnemonic[0x5f]=new Mnemonic("swap", 1);
  mnemonic[0x60]=new Mnemonic("iadd", 1);
  mnemonic[0x61]=new Mnemonic("ladd", 1);
  mnemonic[0x62]=new Mnemonic("fadd", 1);
  mnemonic[0x63]=new Mnemonic("dadd", 1);
  mnemonic[0x64]=new Mnemonic("isub", 1);
  mnemonic[0x65]=new Mnemonic("lsub", 1);
  mnemonic[0x66]=new Mnemonic("fsub", 1);
  mnemonic[0x67]=new Mnemonic("dsub", 1);
  mnemonic[0x68]=new Mnemonic("imul", 1);
  mnemonic[0x69]=new Mnemonic("lmul", 1);
  mnemonic[0x6a]=new Mnemonic("fmul", 1);
  mnemonic[0x6b]=new Mnemonic("dmul", 1);
  mnemonic[0x6c]=new Mnemonic("idiv", 1);
  mnemonic[0x6d]=new Mnemonic("ldiv", 1);
  mnemonic[0x6e]=new Mnemonic("fdiv", 1);
  mnemonic[0x6f]=new Mnemonic("ddiv", 1);
  mnemonic[0x70]=new Mnemonic("irem", 1);
  mnemonic[0x71]=new Mnemonic("lrem", 1);
  mnemonic[0x72]=new Mnemonic("frem", 1);
  mnemonic[0x73]=new Mnemonic("drem", 1);
  mnemonic[0x74]=new Mnemonic("ineg", 1);
  mnemonic[0x75]=new Mnemonic("lneg", 1);
  mnemonic[0x76]=new Mnemonic("fneg", 1);
  mnemonic[0x77]=new Mnemonic("dneg", 1);
  mnemonic[0x78]=new Mnemonic("ishl", 1);
  mnemonic[0x79]=new Mnemonic("lshl", 1);
  mnemonic[0x7a]=new Mnemonic("ishr", 1);
  mnemonic[0x7b]=new Mnemonic("lshr", 1);
  mnemonic[0x7c]=new Mnemonic("iushr", 1);
  mnemonic[0x7d]=new Mnemonic("lushr", 1);
  mnemonic[0x7e]=new Mnemonic("iand", 1);
  mnemonic[0x7f]=new Mnemonic("land", 1);
  mnemonic[0x80]=new Mnemonic("ior", 1);
  mnemonic[0x81]=new Mnemonic("lor", 1);
  mnemonic[0x82]=new Mnemonic("ixor", 1);
  mnemonic[0x83]=new Mnemonic("lxor", 1);
  mnemonic[0x84]=new Mnemonic("iinc", 3);
  mnemonic[0x85]=new Mnemonic("i2l", 1);
  mnemonic[0x86]=new Mnemonic("i2f", 1);
  mnemonic[0x87]=new Mnemonic("i2d", 1);
  mnemonic[0x88]=new Mnemonic("l2i", 1);
  mnemonic[0x89]=new Mnemonic("l2f", 1);
  mnemonic[0x8a]=new Mnemonic("l2d", 1);
  mnemonic[0x8b]=new Mnemonic("f2i", 1);
  mnemonic[0x8c]=new Mnemonic("f2l", 1);
  mnemonic[0x8d]=new Mnemonic("f2d", 1);
  mnemonic[0x8e]=new Mnemonic("d2i", 1);
  mnemonic[0x8f]=new Mnemonic("d2l", 1);
  mnemonic[0x90]=new Mnemonic("d2f", 1);
  mnemonic[0x91]=new Mnemonic("i2b", 1);
  mnemonic[0x92]=new Mnemonic("i2c", 1);
  mnemonic[0x93]=new Mnemonic("i2s", 1);
  mnemonic[0x94]=new Mnemonic("lcmp", 1);
  mnemonic[0x95]=new Mnemonic("fcmpl", 1);
  mnemonic[0x96]=new Mnemonic("fcmpg", 1);
  mnemonic[0x97]=new Mnemonic("dcmpl", 1);
  mnemonic[0x98]=new Mnemonic("dcmpg", 1);
  mnemonic[0x99]=new Mnemonic("ifeq", 3);
  mnemonic[0x9a]=new Mnemonic("ifne", 3);
  mnemonic[0x9b]=new Mnemonic("iflt", 3);
  mnemonic[0x9c]=new Mnemonic("ifge", 3);
  mnemonic[0x9d]=new Mnemonic("ifgt", 3);
  mnemonic[0x9e]=new Mnemonic("ifle", 3);
  mnemonic[0x9f]=new Mnemonic("if_icmpeq", 3);
  mnemonic[0xa0]=new Mnemonic("if_icmpne", 3);
  mnemonic[0xa1]=new Mnemonic("if_icmplt", 3);
  mnemonic[0xa2]=new Mnemonic("if_icmpge", 3);
  mnemonic[0xa3]=new Mnemonic("if_icmpgt", 3);
  mnemonic[0xa4]=new Mnemonic("if_icmple", 3);
  mnemonic[0xa5]=new Mnemonic("if_acmpeq", 3);
  mnemonic[0xa6]=new Mnemonic("if_acmpne", 3);
  mnemonic[0xa7]=new Mnemonic("goto", 3);
  mnemonic[0xa8]=new Mnemonic("jsr", 3);
  mnemonic[0xa9]=new Mnemonic("ret", 2);
  mnemonic[0xaa]=new Mnemonic("tableswitch",-1);
  mnemonic[0xab]=new Mnemonic("lookupswitch", -1);
  mnemonic[0xac]=new Mnemonic("ireturn", 1);
  mnemonic[0xad]=new Mnemonic("lreturn", 1);
  mnemonic[0xae]=new Mnemonic("freturn", 1);
  mnemonic[0xaf]=new Mnemonic("dreturn", 1);
  mnemonic[0xb0]=new Mnemonic("areturn", 1);
  mnemonic[0xb1]=new Mnemonic("return", 1);
  mnemonic[0xb2]=new Mnemonic("getstatic", 3);
  mnemonic[0xb3]=new Mnemonic("putstatic", 3);
  mnemonic[0xb4]=new Mnemonic("getfield", 3);
  mnemonic[0xb5]=new Mnemonic("putfield", 3);
  mnemonic[0xb6]=new Mnemonic("invokevirtual", 3);
  mnemonic[0xb7]=new Mnemonic("invokespecial", 3);
  mnemonic[0xb8]=new Mnemonic("invokestatic", 3);
  mnemonic[0xb9]=new Mnemonic("invokeinterface", 5);
  mnemonic[0xba]=new Mnemonic("xxxunusedxxx", -1);
  mnemonic[0xbb]=new Mnemonic("new", 3);
  mnemonic[0xbc]=new Mnemonic("newarray", 2);
  mnemonic[0xbd]=new Mnemonic("anewarray", 3);
  mnemonic[0xbe]=new Mnemonic("arraylength", 1);
  mnemonic[0xbf]=new Mnemonic("athrow", 1);
  mnemonic[0xc0]=new Mnemonic("checkcast", 3);
  mnemonic[0xc1]=new Mnemonic("instanceof", 3);
  mnemonic[0xc2]=new Mnemonic("monitorenter", 1);
  mnemonic[0xc3]=new Mnemonic("monitorexit", 1);
  mnemonic[0xc4]=new Mnemonic("wide", -1);
  mnemonic[0xc5]=new Mnemonic("multianewarray", 4);
  mnemonic[0xc6]=new Mnemonic("ifnull", 3);
  mnemonic[0xc7]=new Mnemonic("ifnonnull", 3);
  mnemonic[0xc8]=new Mnemonic("goto_w", 5);
  mnemonic[0xc9]=new Mnemonic("jsr_w", 5);
  mnemonic[0xca]=new Mnemonic("breakpoint", 1);
  mnemonic[0xcb]=new Mnemonic("ldc_quick", 2);
  mnemonic[0xcc]=new Mnemonic("ldc_w_quick", 3);
  mnemonic[0xcd]=new Mnemonic("ldc2_w_quick", 3);
  mnemonic[0xce]=new Mnemonic("getfield_quick", 3);
  mnemonic[0xcf]=new Mnemonic("putfield_quick", 3);
  mnemonic[0xd0]=new Mnemonic("getfield2_quick", 3);
  mnemonic[0xd1]=new Mnemonic("putfield2_quick", 3);
  mnemonic[0xd2]=new Mnemonic("getstatic_quick", 3);
  mnemonic[0xd3]=new Mnemonic("putstatic_quick", 3);
  mnemonic[0xd4]=new Mnemonic("getstatic2_quick", 3);
  mnemonic[0xd5]=new Mnemonic("putstatic2_quick", 3);
  mnemonic[0xd6]=new Mnemonic("invokevirtual_quick", 3);
  mnemonic[0xd7]=new Mnemonic("invokenonvirtual_quick", 3);
  mnemonic[0xd8]=new Mnemonic("invokesuper_quick", 3);
  mnemonic[0xd9]=new Mnemonic("invokestatic_quick", 3);
  mnemonic[0xda]=new Mnemonic("invokeinterface_quick", 5);
  mnemonic[0xdb]=new Mnemonic("invokevirtualobject_quick", 3);
  mnemonic[0xdc]=new Mnemonic("#undef", 0);
  mnemonic[0xdd]=new Mnemonic("new_quick", 3);
  mnemonic[0xde]=new Mnemonic("anewarray_quick", 3);
  mnemonic[0xdf]=new Mnemonic("multianewarray_quick", 4);
  mnemonic[0xe0]=new Mnemonic("checkcast_quick", 3);
  mnemonic[0xe1]=new Mnemonic("instanceof_quick", 3);
  mnemonic[0xe2]=new Mnemonic("invokevirtual_quick_w", 3);
  mnemonic[0xe3]=new Mnemonic("getfield_quick_w", 3);
  mnemonic[0xe4]=new Mnemonic("putfield_quick_w", 3);
  mnemonic[0xe5]=new Mnemonic("#undef", 0);
  mnemonic[0xe6]=new Mnemonic("#undef", 0);
  mnemonic[0xe7]=new Mnemonic("#undef", 0);
  mnemonic[0xe8]=new Mnemonic("#undef", 0);
  mnemonic[0xe9]=new Mnemonic("#undef", 0);
  mnemonic[0xea]=new Mnemonic("#undef", 0);
  mnemonic[0xeb]=new Mnemonic("#undef", 0);
  mnemonic[0xec]=new Mnemonic("#undef", 0);
  mnemonic[0xed]=new Mnemonic("#undef", 0);
  mnemonic[0xee]=new Mnemonic("#undef", 0);
  mnemonic[0xef]=new Mnemonic("#undef", 0);
  mnemonic[0xf0]=new Mnemonic("#undef", 0);
  mnemonic[0xf1]=new Mnemonic("#undef", 0);
  mnemonic[0xf2]=new Mnemonic("#undef", 0);
  mnemonic[0xf3]=new Mnemonic("#undef", 0);
  mnemonic[0xf4]=new Mnemonic("#undef", 0);
  mnemonic[0xf5]=new Mnemonic("#undef", 0);
  mnemonic[0xf6]=new Mnemonic("#undef", 0);
  mnemonic[0xf7]=new Mnemonic("#undef", 0);
  mnemonic[0xf8]=new Mnemonic("#undef", 0);
  mnemonic[0xf9]=new Mnemonic("#undef", 0);
  mnemonic[0xfa]=new Mnemonic("#undef", 0);
  mnemonic[0xfb]=new Mnemonic("#undef", 0);
  mnemonic[0xfc]=new Mnemonic("#undef", 0);
  mnemonic[0xfd]=new Mnemonic("#undef", 0);
  mnemonic[0xfe]=new Mnemonic("impdep1", -1);
  mnemonic[0xff]=new Mnemonic("impdep2", -1);
 }
 
 protected int refreshSourceFileAttribute() throws ClassFileException{ //erzeuge SourceFile-Attribut im Klassen-Attribut-Array
  int t;
  int p; //Index des Dateinamens
  int j=addCpInfo("SourceFile");
  String sourceFileName=simple_lookup(this_class);     
  short[] attrib= new short[2]; //Länge gleich 2
  t=sourceFileName.lastIndexOf(".")+1; //this_class ist ein Class-Eintrag: "pkg.Name"
  attrib[0]=(short)((p=
   addCpInfo(
   new StringBuffer().append(sourceFileName.substring(t)).append(".java").toString()))>>8);
  attrib[1]=(short)p;
  
  if(attributes==null){ 
    attributes=new Attribute_info[1];
    attributes[0]=new Attribute_info(j, 2, attrib);
    return attributes_count++;
  }
  int i=0;
  for(i=0;i<attributes_count;i++){ //Untersuche Attributtabelle nach bereits vorhandenem "SourceFile"
    if(attributes[i].attribute_name_index()==j) break ;
    
  }
  
  if(i==attributes_count){ //kein Attribut "SourceFile" vorhanden
  
   Attribute_info[] temp=new Attribute_info[attributes_count+1];
   System.arraycopy(attributes, 0, temp, 0, attributes_count);
   temp[attributes_count] = new Attribute_info(j, 2,attrib); 
   attributes=temp;
   return attributes_count++;
  }                
  attributes[i]=new Attribute_info(j,2,attrib);
  return attributes_count;
 } 	        
 protected String replaceDQ(String x){ //ersetzt "\dq" durch ein Anführungszeichen
  int i=0,pos1=0;
  StringBuffer y=new StringBuffer();
  while((i=x.indexOf("\\dq",pos1))>-1){
   y.append(x.substring(pos1,i)).append("\"");
   pos1=i+3;
  }
  y.append(x.substring(pos1));
  
  return y.toString();
 }
 
 /** Ersetzt die Steuerzeichen im String obj durch Escape-Codes.
 * 
 */
 protected StringBuffer replaceEscapes(String obj){
  StringBuffer x=new StringBuffer(2*obj.length());
  int i=0, j=0;
  x.setLength(2*obj.length());
  for(j=0,i=0;j<obj.length();j++){
   switch(obj.charAt(j)){
    case '\b':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'b'); break;}
    case '\f':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'f'); break;}
    case '\n':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'n'); break;}
    case '\r':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'r'); break;}
    case '\t':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'t'); break;}
    case '"':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'d'); x.setCharAt(i++,'q'); break;}
    case '\'':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'\''); break;}
    case '\\':{x.setCharAt(i++,'\\'); x.setCharAt(i++,'\\'); break;}
    default:{x.setCharAt(i++, obj.charAt(j)); break;}
   }
  }
  x.setLength(i);
  
  return x;
 }
/** Stellt die Referenzen bei Sprungbefehlen her.
 * 
 */
 protected void resolveRef() throws ParseError{
  int i=0,j=0;
  Integer pos;
  
  while(firstReference!=null){
   if((pos=(Integer)(labelTable.get(firstReference.label)))==null) throw new ParseError("Undefined label: "+firstReference.label);
   else i=pos.intValue();  //Position des Labels
   j=firstReference.adress; //Platz für die Adresse
   int offset=i-firstReference.opcode;
   if(firstReference.size>2){
    objectcode[j++]=(byte)(offset>>24);
    objectcode[j++]=(byte)(offset>>16);
}
   objectcode[j++]=(byte)(offset>>8);
   objectcode[j++]=(byte)(offset);
   firstReference=firstReference.next;
}
 }
 /** Setzt die Access flags.
 * 
 */
 protected int setAccess(String obj) throws ParseError{
  StringTokenizer gt;
  gt=new StringTokenizer(obj, " \t\n",false);
  access=0;
  while(gt.hasMoreTokens()){
   String gw=gt.nextToken();     
   if(gw.equals("public")){
    access|=0x01;
    continue;
   }
   if(gw.equals("private")){
    access|=0x02;
    continue;
   }
   if(gw.equals("protected")){
    access|=0x04;
    continue;
   }
   if(gw.equals("static")){
    access|=0x08;
    continue;
   }
   if(gw.equals("final")){
    access|=0x10;
    continue;
   }
   if(gw.equals("synchronized")){
    access|=0x20;
    continue;
   }
   if(gw.equals("native")){
    access|=0x100;
    continue;
   }
   if(gw.equals("abstract")){
    access|=0x400;
    continue;
   }
   throw new ParseError("no such access modifier: "+gw);
  } 
  return access;
 }
 /** Setzt die Access-Flags für Klassen.
 * 
 */
 protected int setClassAccess(String obj) throws ParseError{
  StringTokenizer gt=new StringTokenizer(obj, " \t\n",false);
  while(gt.hasMoreTokens()){
   String gw=gt.nextToken();     
   if(gw.equals("public")){
    access|=0x01;
    continue;
   }
   if(gw.equals("final")){
    access|=0x10;
    continue;
   }
   if(gw.equals("super")){
    access|=0x20;
    continue;
   }
   if(gw.equals("interface")){
    access|=0x200;
    continue;
   }
   if(gw.equals("abstract")){
    access|=0x400;
    continue;
   }
   throw new ParseError("no such access modifier: "+gw);
  } 
  return access;
 }
/**
 Setzt den Deskriptor der zu erzeugenden Methode.
 @param sig Typenangabe der Methode.
*/
 protected void setDescriptor(String sig) throws ParseError{
  descriptor=addCpInfo(type2Descriptor(sig));
 
 }
  
 /**
 Liefert den <i>aufgelösten</i> String zum Index &lt;index&gt; aus dem constant_pool.
 
 @param index Index im constant_pool
 @return Den gesuchten/dekodierten String
*/
 
 public String simple_lookup(int index) throws ClassFileException{
  StringBuffer sb=new StringBuffer();
  if(index==0) throw new ClassFileException("simple_lookup: tried to access constant_pool[0].");
  else if(index<0 || index>=constant_pool_count) throw new ClassFileException("simple_lookup: index out of bounds");
  else
   switch(constant_pool[index].get_tag()){
    case 1: //"Utf8":
     return replaceEscapes(constant_pool[index].utf8()).toString();
    case 3: //"Integer":
     return Integer.toString(constant_pool[index].bytes(),16);
    case 4: //"Float":
     return Float.toString(Float.intBitsToFloat(constant_pool[index].bytes()));
    case 5: //"Long":
     return Long.toString(((long)constant_pool[index].high_bytes()<<32) | (constant_pool[index].low_bytes() & 0xFFFFFFFFL),16);
    case 6: //"Double":
     return Double.toString(Double.longBitsToDouble(((long)constant_pool[index].high_bytes()<<32) | (constant_pool[index].low_bytes() & 0xFFFFFFFFL)));
    case 7: //"Class":
     sb.setLength(0);
     sb.append(simple_lookup(constant_pool[index].name_index()).replace('/','.'));
     return sb.toString();
    case 8: //"String":
     sb.append(simple_lookup(constant_pool[index].string_index()));
     return sb.toString();
    case 9: //Field
    case 10: //Method
    case 11: // Interfacemethod
     sb.setLength(0);    
     sb.append(simple_lookup(constant_pool[index].class_index())).append(".");
     sb.append(simple_lookup(constant_pool[index].name_and_type_index()));
     return sb.toString().replace('/','.');
    case 12: //"NameAndType":
     sb.setLength(0);
     sb.append(simple_lookup(constant_pool[index].name_index()));
     sb.append(": ");
     sb.append(descriptor2Type(simple_lookup(constant_pool[index].descriptor_index())));
     return sb.toString().replace('/','.');
    default:
     throw new ClassFileException("simple_lookup: bad tag");
  }
 }



/**
Startet das Laden der ClassFile und das Dekompilieren, wird von {@link #ClassFile(String)} aufgerufen.
*/
 public void start_decompile(String fileName) throws ClassFileException, IOException{
  start_decompile(new DataInputStream(new FileInputStream(new File(fileName))));
  
 }  

 public void start_decompile(DataInputStream source) throws ClassFileException, IOException{
  this.source = source;
  magic=this.source.readInt();//0xCafeBabe
  minor_version=this.source.readUnsignedShort();
  major_version=this.source.readUnsignedShort();
  if(magic==0xCAFEBABE && minor_version==3 && major_version==45){
   //Anzahl der Einträge + 1, da Index 0 nicht belegt ist
   constant_pool_count=this.source.readUnsignedShort();
   read_constant_pool();
   
   access_flags=this.source.readUnsignedShort();
   
   this_class=this.source.readUnsignedShort();
   
   super_class=this.source.readUnsignedShort();
   
   interfaces_count=this.source.readUnsignedShort();
   read_interfaces();
  
   fields_count=this.source.readUnsignedShort(); 
   
   read_fields();
   
   methods_count=this.source.readUnsignedShort(); 
  
   read_methods();   
  
   attributes_count=this.source.readUnsignedShort();
    
   attributes=read_attributes(attributes_count);
  
   this.source.close();
   this.source=null;
   
  }
  else throw(new ClassFileException("Falsche ClassFile-Version!"));
  
  methodpuffer=new String[get_methods_count()][2];
 }
  
 /**
  Übersetzt eine Instruktion in eine Bytecode Folge
  @param statement Sammlung von Daten zum Generieren des entsprechenden Bytecodes
  @see Scanner
 */
 protected void translate(Scanner statement) throws ParseError{
  String label, mne;
  label=statement.getLabel();
  mne=statement.getMnemonic();
  if(label != null){ 
   if(label.equalsIgnoreCase("method")) {
    createMethod(mne); //name
   }
   else if(label.equalsIgnoreCase("access")){
    setAccess(statement.getJob()); //setze entsprechende ACCESS Attribute
   }
   else if(label.equalsIgnoreCase("descriptor")){
    setDescriptor(statement.getJob());
   }
   else if(label.equalsIgnoreCase("max_stack")){
    max_stack = Integer.parseInt(mne,16);
   }
   else if(label.equalsIgnoreCase("max_locals")){
    max_locals = Integer.parseInt(mne,16); 
   }
   else if(label.equalsIgnoreCase("exception_table_length")){
    exceptionCodeReached=true;
   } //Ende des Codes
   else if ( label.equalsIgnoreCase("attributes_count") || label.equalsIgnoreCase("attributes") ){
   ; //wird ignoriert
   }
   else{ //Sprungmarke vor einer Instruktion
   parseCode(statement);
   }
    
  } 
  else {
   parseCode(statement);
  }
  
 } 
 
/**
 Wandelt eine Typenangabe (z.B. <code>int</code> oder Parameter und Rückgabe) in einen internen Deskriptor
 (z.B. <code>I</code>) um.
 @param obj String der zu wandelnden Typen.
 @return descriptor der umgewandelte Typ.
*/
 protected static String type2Descriptor(String obj) throws ParseError{
  int i=-1, typeStart=0;
  StringBuffer z= new StringBuffer(0x64); 
  if(obj.charAt(0)=='('){
  	i++;
  	z.append("(");
  }
  while(++i<obj.length()){
   if(obj.startsWith("[]",i)){ z.insert(typeStart,'['); i++;} //Array-Kennung vor den letzten Typ
   else if (obj.charAt(i)==' ' || obj.charAt(i)=='*') continue;
   else{
    typeStart=z.length();
    if(obj.startsWith("byte",i)){ z.append("B"); i+=3;}
    else if(obj.startsWith("char",i)){ z.append("C"); i+=3;}
    else if(obj.startsWith("double",i)){ z.append("D"); i+=5;}
    else if(obj.startsWith("float",i)){ z.append("F"); i+=4;}
    else if(obj.startsWith("int",i)){ z.append("I"); i+=2;}  
    else if(obj.startsWith("long",i)){ z.append("J"); i+=3;}    
    else if(obj.startsWith("short",i)){ z.append("S"); i+=4;}
    else if(obj.startsWith("boolean",i)){ z.append("Z"); i+=6;}
    else if(obj.startsWith("void",i)){ z.append("V"); i+=3;}              
    else if(obj.startsWith(")",i)){z.append(")");i=obj.indexOf("->",i)+1;}
    else if(obj.indexOf(".",i)>0){ //Klassenname endet am nächsten Trennzeichen
     int end=obj.indexOf(" ",i);
     if(end<=0) end=obj.length();
     int pos;
     if((pos=obj.indexOf("*",i))>0) end=Math.min(end,pos);
     if((pos=obj.indexOf("[",i))>0) end=Math.min(end,pos);
     if((pos=obj.indexOf(")",i))>0) end=Math.min(end,pos);
     z.append("L"+obj.substring(i,end).replace('.','/')+";");
     i=end-1;
   }
    else{
     throw new ParseError("Error in type: "+obj+"\nat: "+z);
  }
 
 }
} 
 return z.toString(); 
}
 /**
 Erzeugt die Ausgabe mehrerer Attribute.
 @see #read_attributes(int)
*/
 protected StringBuffer unparse(Attribute_info[] y, boolean descriptive) throws ClassFileException{
  StringBuffer temp= new StringBuffer(0x186A0);
  for(int i=0;i<y.length;i++) temp.append(unparse(y[i],descriptive)); 
  return temp;
 }
/**
 Unparst das Attribut <code>y</code> und liefert die Ausgabe zurück. Der Name des Attributes,
 z.B. "Code" oder "SourceFile", bestimmt die Art der Ausgabe.
   
 @see #read_attributes(int)
 @see #get_attributes()
*/    
 protected StringBuffer unparse(Attribute_info y, boolean descriptive) throws ClassFileException{
  String name=constant_pool[y.attribute_name_index()].utf8();
  StringBuffer z=new StringBuffer(1000);
  z.append("Attributes: "+name+";\n");   
  
  if(name.compareTo("Code")==0) z.append(descriptive?unparse_code_detailed(y.info()):unparse_code(y.info()));
  
  else if(name.compareTo("SourceFile")==0) z.append("sourcefile_index: "+simple_lookup(get2(y.info(),0)));
  
  else if(name.compareTo("ConstantValue")==0) z.append("constantvalue_index: "+simple_lookup(get2(y.info(),0)));
  
  else if(name.compareTo("Exceptions")==0) z.append(unparse_exceptions(y.info()));
   
  else if(name.compareTo("LineNumberTable")==0) z.append(unparse_lnt(y.info()));
   
  else if(name.compareTo("LocalVariableTable")==0) z.append(unparse_lvt(y.info()));
   
  else z.append("unknown attribute!");  
  
  return z;  
 }
/**
 Arbeitet die von einem Attribut "Code" abgelegte Information auf: Maximale Stack- und
 Lokalvariablentiefe, tatsächlicher Code, Exception-Tabelle, Attribute.
 @return StringBuffer des decompilierten Codeattributs.
 @see #read_attributes(int)
*/
 protected StringBuffer unparse_code(short[] code) throws ClassFileException{
  int i;
  long j;     
  long code_length= ((long)get2(code,4)<<16) | get2(code,6);
  StringBuffer z = new StringBuffer(50000);
  z.append("max_stack: "+Integer.toString(get2(code,0),16)+"  max_locals: "+Integer.toString(get2(code,2),16)+"\n");
  
  try{  
  for(j=8; j < code_length+8; j++){
   i=code[(int)j] & 0x00FF; //aktueller Opcode
   
   z.append("\n    "+Integer.toString((int)j-8,16)+"  ["+Integer.toString(i,16)+"] "+mnemonic[i].name);     
    
   long argc; //Länge der Instruktion
   if((argc=mnemonic[i].argc )<=0L)switch(i){ //Instruktionen variabler Länge
    case 0xAA:{ //tableswitch: Padding, default, low, high, Sprungadressen
     long pos=3L-j%4L+4L+j+1L; //Position von low
     argc= 3L-j%4L+4L+4L+4L+
      4*((code[(int)pos+4]<<24 | code[(int)pos+5]<<16 | code[(int)pos+6]<<8 | code[(int)pos+7])-
         (code[(int)pos]<<24 | code[(int)pos+1]<<16 | code[(int)pos+2]<<8 | code[(int)pos+3])+1)+
      1L;
     break;
     }
    case 0xAB:{ //lookupswitch: Padding, default, npairs, Paare
     long pos=3L-j%4L+4L+j+1L; //Position von npairs
     argc=3L-j%4L+4L+4L+
      8*(code[(int)pos]<<24 | code[(int)pos+1]<<16 | code[(int)pos+2]<<8 | code[(int)pos+3])+
      1L;
     break;
     }
    case 0xC4:{ //wide
     if(code[(int)j+1]==0x84) argc=6L; //iinc
     else argc=4L;
     break;
     }
    default:
     z.append("\nCode skipped\n");
     return z;
   }
   
   for(long pos=1;pos<argc;pos++){ //Parameter der Instruktion
    z.append(" "+Integer.toString(code[(int)(++j)],16));
   }
   
   z.append(";");
   }
  
  z.append("\n");
  long exctl=get2(code,(int)j);
  long pos=j+2L;
  z.append("\nexception_table_length: "+Integer.toString((int)exctl,16));
  for(long k=0;k<exctl;k++,pos+=8L){
   z.append("\n["+Long.toString(k,16)+"] exception_table\n"+"    start_pc: "+Integer.toString(get2(code,(int)pos))
    +"\n    end_pc: "+Integer.toString(get2(code,(int)pos+2))
    +"\n    handler_pc: "+Integer.toString(get2(code,(int)pos+4))
    +"\n    catch_type: "+simple_lookup(get2(code,(int)pos+6)));
  }
  long attrCount=get2(code,(int)pos);
  z.append("\nattributes_count: "+Long.toString(attrCount,16)+"\n");
  z.append(unparse(read_attributes((int)pos+2,(int)attrCount,code),false));
  
  }catch(Exception e){return z;}
  
  return z;
 }  
 /**
 Arbeitet den Code besonders formatiert auf, mit aufgelösten Referenzen und Sprungzielen.
 */ 
 protected StringBuffer unparse_code_detailed(short code[]) throws ClassFileException{
  int i;
  int j;
  String s;
  long argc;
  int codelen= (get2(code,4)<<16) | (get2(code,6));
  StringBuffer z = new StringBuffer(100000);
  z.append("max_stack: "+Integer.toString(get2(code,0),16)+";  max_locals: "+Integer.toString(get2(code,2),16)+";\n");
  try{  
  for(j=8; j < codelen+8; j++) {
   i=code[j] & 0xFF;
   z.append("\n    #"+Integer.toString(j-8,16)+": "+mnemonic[i].name); 
   s=new String();
   switch(i){
    case 0x12: case 0xcb: //ldc, ldc_quick
     if(constant_pool[code[j+1]].get_tag()==8) s="\"";  
     z.append(" "+s+simple_lookup(code[j+1])+s);
     argc=1L;
     j++;
     break;
    case 0x13: case 0x14: case 0xcc: case 0xcd: //ldc_w, ldc2_w
     if(constant_pool[code[j+1]<<8 | code[j+2]].get_tag()==8) s="\"";   
    case 0xb2: case 0xb3: case 0xb4: case 0xb5: //Fields
    case 0xb6: case 0xb7: case 0xb8: //Methods
    case 0xbb: case 0xbd: //new, anewarray
    case 0xc0: case 0xc1: //checkcast, instanceof
    case 0xd2: case 0xd3: case 0xd4: case 0xd5: //static quick
    case 0xd7: case 0xd9: //invoke quick
    case 0xdd: case 0xde: //new_quick, anewarray_quick
    case 0xe0: case 0xe1: //checkcast_quick, instanceof_quick
    case 0xe2: case 0xe3: case 0xe4: //*_quick_w
     z.append(" "+s+simple_lookup(code[j+1]<<8 | code[j+2])+s); //2-Byte-Index in den constant_pool
     argc=1L;
     j+=2;
     break;
    case 0x99: case 0x9a: case 0x9b: case 0x9c: case 0x9d: case 0x9e: //if NUMCOMPARE
    case 0x9f: case 0xa0: case 0xa1: case 0xa2: case 0xa3: case 0xa4: //if_icmpCOMPARE
    case 0xa5: case 0xa6: //if_acmpCOMPARE
    case 0xa7: case 0xa8: //goto, jsr
    case 0xc6: case 0xc7: //ifnull, ifnonnull
     z.append(" #"+Integer.toString((short)(code[j+1]<<8 | code[j+2])+j-8,16));
     argc=1L;
     j+=2;
     break;
    case 0xaa:{ //tableswitch
     int start=j;
     j+=3-j%4+1; //Padding überspringen
     z.append(" default: #"+Integer.toString((code[j]<<24 | code[j+1]<<16 | code[j+2]<<8 | code[j+3])+start-8,16));
     int high=code[j+8]<<24 | code[j+9]<<16 | code[j+10]<<8 | code[j+11];
     int low=code[j+4]<<24 | code[j+5]<<16 | code[j+6]<<8 | code[j+7];
     z.append(",\n                        "+Integer.toString(low,16)+"-"+Integer.toString(high,16)+": ");
     j+=12;
     for(int pos=0;pos<=high-low;pos++,j+=4){
       z.append("#"+Integer.toString((code[j]<<24 | code[j+1]<<16 | code[j+2]<<8 | code[j+3])+start-8,16));
       if(pos+1<=high-low) z.append(", ");
      }
     j--;
     argc=1L;
     break;
    }
    case 0xab:{ //lookupswitch
     int start=j;
     j+=3-j%4+1; //Padding überspringen
     z.append(" default: #"+Integer.toString((code[j]<<24 | code[j+1]<<16 | code[j+2]<<8 | code[j+3])+start-8,16));
     int npairs=code[j+4]<<24 | code[j+5]<<16 | code[j+6]<<8 | code[j+7];
     j+=8;
     for(int pos=0;pos<npairs;pos++,j+=8){
       z.append(",\n                        "+Integer.toString(code[j]<<24 | code[j+1]<<16 | code[j+2]<<8 | code[j+3],16)
        +": #"+Integer.toString((code[j+4]<<24 | code[j+5]<<16 | code[j+6]<<8 | code[j+7])+start-8,16));
     }
     j--;
     argc=1L;
     break;
    }
    case 0xb9: //invokeinterface
     z.append(" "+simple_lookup(code[j+1]<<8 | code[j+2])+" "+Integer.toString(code[j+3],16)+" "+Integer.toString(code[j+4],16));
     argc=1L;
     j+=4;
     break;
    case 0xbc:{ //newarray
     z.append(" T_");
     j++;
     switch(code[j]){
      case 4: z.append("BOOLEAN"); break;
      case 5: z.append("CHAR"); break;
      case 6: z.append("FLOAT"); break;
      case 7: z.append("DOUBLE"); break;
      case 8: z.append("BYTE"); break;
      case 9: z.append("SHORT"); break;
      case 10: z.append("INT"); break;
      case 11: z.append("LONG"); break;
      default: z.append("unknown"); break;
     }
     argc=1L;
     break;
    }
    case 0xc4: //wide
     z.append(" "+mnemonic[code[j+1]].name+Integer.toString(code[j+2]<<8 | code[j+3],16));
     if(code[j+1]==0x84){ //iinc
      z.append(" "+Integer.toString(code[j+4]<<8 | code[j+5],16));
      j+=5;
     }
     else j+=3;
     argc=1L;
     break;
    case 0xc5: case 0xdf: //multianewarray: Index und Dimensionen
     z.append(" "+simple_lookup(code[j+1]<<8 | code[j+2])+" "+Integer.toString(code[j+3],16));
     argc=1L;
     j+=3;
     break;
    case 0xc8: case 0xc9: //goto_w, jsr_w
     z.append(" #"+Integer.toString((code[j+1]<<24 | code[j+2]<<16 | code[j+3]<<8 | code[j+4])+j-8,16));
     argc=1L;
     j+=4;
     break;
    case 0xce: case 0xd0: //getfield_quick, getfield2_quick
     z.append(" "+Integer.toString(code[j+1],16));
     argc=1L;
     j+=2;
     break;
    default: //normale Behandlung der Codeinstruktion
     if((argc=mnemonic[i].argc )<=0L){ 
      z.append("\nCode skipped\n");
      return z;
     }
     break;
   }
   for(int pos=1;pos<argc;pos++){
    z.append(" "+Integer.toString(code[++j],16));
   }
   z.append(";");
  }
  
  z.append("\n");
  int exctl=get2(code,j);
  j+=2;
  z.append("\nexception_table_length: "+Integer.toString(exctl,16));
  for(int k=0;k<exctl;k++,j+=8){
   z.append("\n["+Long.toString(k,16)+"] exception_table\n"+"    start_pc: "+Integer.toString(get2(code,j))
    +"\n    end_pc: "+Integer.toString(get2(code,j+2))
    +"\n    handler_pc: "+Integer.toString(get2(code,j+4))
    +"\n    catch_type: "+simple_lookup(get2(code,j+6)));
  }
  int attrCount=get2(code,j);
  z.append("\nattributes_count: "+Long.toString(attrCount,16)+"\n");
  z.append(unparse(read_attributes(j+2,attrCount,code),true));
  }catch(Exception e){return z;}
  
  return z;}
 /**
 Erzeugt die Ausgabe der <code>exceptions</code>.
 @see #read_attributes(int)
*/
 protected StringBuffer unparse_exceptions(short[] code) throws ClassFileException{ 
  int num_of_exceptions=get2(code,0);
  StringBuffer temp=new StringBuffer(1000);
  temp.append("number_of_exceptions: "+Integer.toString(num_of_exceptions,16)+"\n");
  for(int i=0;i< num_of_exceptions;i++){
   temp.append("["+Integer.toString(i,16)+"] "+"exception: "+
   simple_lookup(get2(code,(i+1)*2))+"\n");
   }
  return temp;
 }
 /**
 Erzeugt die Ausgabe der <code>line_number_table</code>.
 @see #read_attributes(int)
*/ 
 protected StringBuffer unparse_lnt(short[] code){
  int length=get2(code,0);
  StringBuffer temp= new StringBuffer(1000);
  temp.append("line_number_table_length: "+Integer.toString(length,16));
  for(int i=0;i<length;i++){
   temp.append("\n["+Integer.toString(i,16)+"] line_number_table: \n"+
   "    start_pc: "+ Integer.toString(get2(code,(i*4)+2),16)+"\n"+
   "    line_number: "+ Integer.toString(get2(code,(i*4)+4),16)
   ); 
   }
   return temp;
 }
 /**
 Erzeugt die Ausgabe der <code>local_variable_table</code>.
 @see #read_attributes(int)
*/ 
 protected StringBuffer unparse_lvt(short[] code) throws ClassFileException{  
  int length=get2(code,0);
  StringBuffer temp= new StringBuffer(1000);
  temp.append("local_variable_table_length: "+Integer.toString(length,16));
  for(int i=0;i<length;i++){
   temp.append("\n["+Integer.toString(i,16)+"] local_variable_table: \n"+
   "    start_pc: "+ Integer.toString(get2(code,(i*10)+2),16)+"\n"+
   "    length: "+ Integer.toString(get2(code,(i*10)+4),16)+"\n"+
   "    name_index: "+ simple_lookup(get2(code,(i*10)+6))+"\n"+
   "    descriptor_index: "+simple_lookup(get2(code,(i*10)+8))+"\n"+
   "    index: "+ Integer.toString(get2(code,(i*10)+10),16)
   ); 
   }
   return temp;
 } 
 /**
 Schreibt die ClassFile und gibt die geschriebene Größe in Byte zurück.
 @param directorie Verzeichnis der zu schreibenden ClassFile.
 @param namesFile der Name der zu schreibenden ClassFile.
 @return Länge der geschriebenen ClassFile in Byte.
*/
 public int write(String directorie, String namesFile) throws ClassFileException, IOException{
  dest=new DataOutputStream(new FileOutputStream(
   new File(new StringBuffer(directorie).append(namesFile).toString())));
  dest.writeInt(magic); 
  dest.writeShort(minor_version);
  dest.writeShort(major_version);
  write_constant_pool();
  dest.writeShort(access_flags);
  dest.writeShort(this_class);
  dest.writeShort(super_class);
  write_interfaces();
  write_fields();
  write_methods();
  write_attributes(attributes); 
  dest.flush();
  int size=dest.size();
  dest.close();
  return size;
 }
/**
Unterfunktion von <code>write</code>.
*/
 protected void write_attributes(Attribute_info[] ainfo) throws IOException{
  dest.writeShort(ainfo.length);
  for(int i=0; i < ainfo.length; i++){
   dest.writeShort(ainfo[i].attribute_name_index()); //constant_pool Index
   dest.writeInt((int)ainfo[i].attribute_length());
   byte []obj= new byte[ainfo[i].info().length];
   for(int j=0;j<ainfo[i].attribute_length();j++) obj[j]=(byte)ainfo[i].info()[j];
   dest.write(obj,0,ainfo[i].info().length);
  }
 }
/** 
 Unterfunktion von <code>write</code>.
 @see Cp_info
 @see #write(String, String)
*/ 
 protected void write_constant_pool() throws ClassFileException, IOException{
  int i=0;
  byte tag;
  dest.writeShort(constant_pool_count);
  for(i=1;i<constant_pool_count;i++){
   tag=constant_pool[i].get_tag();
   if(tag==-1){ //gelöschter Eintrag: als leerer Utf8-Eintrag schreiben, damit die folgenden Indizes bleiben
    dest.writeByte(1);
    dest.writeUTF("");
    continue;
   }
   dest.writeByte(tag);
   switch(tag){
    case 1: //Utf8
     dest.writeUTF(constant_pool[i].utf8());
     break;
    case 3: //Integer
    case 4: //Float
     dest.writeInt(constant_pool[i].bytes());
     break;
    case 5: //Long
    case 6:{ //Double
     dest.writeInt(constant_pool[i].high_bytes());
     dest.writeInt(constant_pool[i].low_bytes());
     i++; //Pseudoeintrag überspringen
     break;
    }
    case 7: //ClassRef
     dest.writeShort(constant_pool[i].name_index());
     break;
    case 8: //String
     dest.writeShort(constant_pool[i].string_index());
     break;
    case 9: //Field Ref
    case 10: // Method Ref
    case 11: //InterfaceMethod Ref
     dest.writeShort(constant_pool[i].class_index());
     dest.writeShort(constant_pool[i].name_and_type_index());
     break;
    case 12: //NameAndType
     dest.writeShort(constant_pool[i].name_index());
     dest.writeShort(constant_pool[i].descriptor_index());
     break;
    default:throw (new ClassFileException("Unbekanntes Tag: "+tag));
   } //switch
   
  
} //for 
 }

/**
Unterfunktion von <code>write</code>.
@see Field_info
@see #write(String, String)
*/ 
 protected void write_fields() throws IOException{
  int i=0;
  dest.writeShort(fields_count);
  for(;i<fields_count;i++){
   dest.writeShort(fields[i].access_flags());
   dest.writeShort(fields[i].name_index());
   dest.writeShort(fields[i].descriptor_index());
   write_attributes(fields[i].info());
  }
  
 }
/**
Unterfunktion von <code>write</code>.
@see #write(String, String)
*/
 protected void write_interfaces() throws IOException{
  dest.writeShort(interfaces_count);
  for(short i=0; i < interfaces_count; i++){
   dest.writeShort(interfaces[i]);
  }
 } 

/**
Unterfunktion von <code>write</code>.
@see Method_info
@see #write(String, String)
*/
 protected void write_methods() throws IOException{
  dest.writeShort(methods_count);
  for(int i=0;i < methods_count; i++){
   dest.writeShort(methods[i].access_flags());
   dest.writeShort(methods[i].name_index());
   dest.writeShort(methods[i].descriptor_index());
   write_attributes(methods[i].info());
  }
 }
                 
 protected void writeRef(String label, int n){
  if(labelTable.contains(label.replace('#',' ').trim())){
   
   int offset=((Integer)labelTable.get(label)).intValue()-(objectpos)+1;
   if(n>2){
    opCodePut((byte)(offset>>24));
    opCodePut((byte)(offset>>16));
}
   opCodePut((byte)(offset>>8));
   opCodePut((byte)(offset));
  }
  else{ insertReference(label.trim(), objectpos, n); //Platz für die später aufgelöste Adresse
   objectpos+=n;
  }
   
 }




}
