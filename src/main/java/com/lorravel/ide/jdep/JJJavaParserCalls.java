/*
 * Plain linked-list node holding two ints, a Token and the next node.
 */
package com.lorravel.ide.jdep;

final class JJJavaParserCalls
{
  int gen;
  Token first;
  int arg;
  JJJavaParserCalls next;
}
