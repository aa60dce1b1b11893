/*
 * Holds one PropertyTable; release disposes it and clears the field, so later calls do nothing.
 */
package app.layout;

public abstract class ResourceHolder {
   public PropertyTable resource;

   public void release() {
      if(this.resource != null) {
         this.resource.dispose();
         this.resource = null;
      }

   }
}
