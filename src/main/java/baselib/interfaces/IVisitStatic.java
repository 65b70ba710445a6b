/*
 * Contract for recording one action name against a member id.
 */
package baselib.interfaces;

public interface IVisitStatic {
	public void RecordAction(String actionName,int memberID);
}
