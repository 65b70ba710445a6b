/*
 * Declares an empty class with no members in the search package.
 */
package baselib.searchengine;

public class SeachDemo
{
  
}
