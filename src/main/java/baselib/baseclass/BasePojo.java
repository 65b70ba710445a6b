/*
 * Carries two flags for subclasses: whether every property is null, which defaults to true, and a
 * checked state, which defaults to false.
 */
package baselib.baseclass;

public class BasePojo {
	protected Boolean isAllPropNull=true;

	public Boolean getIsAllPropNull() {
		return isAllPropNull;
	}

	public void setIsAllPropNull(Boolean isAllPropNull) {
		this.isAllPropNull = isAllPropNull;
	}
	protected Boolean isChecked = false;
	public Boolean getIsChecked(){
		return this.isChecked;
	}
	public void setIsChecked(Boolean _isChecked){
		this.isChecked = _isChecked;
	}
}
