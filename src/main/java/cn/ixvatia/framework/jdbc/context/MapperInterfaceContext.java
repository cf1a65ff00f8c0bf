/*
 * Carries everything known about one mapper method call: the target and parent classes, the
 * reflected Method, the namespace, the statement id, the argument array and the timing. The nested
 * OptrDelayInfo is an inner, non-static class, so its text reads the namespace, statement id and
 * parameters of the enclosing context directly.
 */
package cn.ixvatia.framework.jdbc.context;

import cn.ixvatia.framework.bean.HmeBean;
import cn.ixvatia.framework.helper.lang.CollectionHelper;

import java.lang.reflect.Method;

public class MapperInterfaceContext extends HmeBean {

	private static final long serialVersionUID = -989040745713343461L;

	/*
	 *  Mapper方法执行类名
	 */
	private Class<?> className;
	
	/*
	 *  Mapper方法执行类的继承类型
	 */
	private Class<?> parentClassName;
	
	/*
	 *  Mapper方法
	 */
	private Method method;
	
	/*
	 *  Mapper的名称空间
	 */
	private String mapperNamespace;
	
	/*
	 *  Mapper方法的执行参数
	 */
	private Object[] parameters;
	
	/*
	 *  Mapper方法的Statement ID
	 */
	private String statementId;
	
	/*
	 *  mapper方法执行延时信息
	 */
	private OptrDelayInfo delay;

	
	public Class<?> getClassName(){
		return className;
	}
    public void setClassName(Class<?> className){
    	this.className = className;
    }
	
    public Class<?> getParentClassName() {
		return parentClassName;
	}
	public void setParentClassName(Class<?> parentClassName) {
		this.parentClassName = parentClassName;
	}
	
	public Method getMethod() {
		return method;
	}
	public void setMethod(Method method) {
		this.method = method;
	}
	
	public String getMapperNamespace() {
		return mapperNamespace;
	}
	public void setMapperNamespace(String mapperNamespace) {
		this.mapperNamespace = mapperNamespace;
	}
	
	public Object[] getParameters() {
		return parameters;
	}
	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}
	
	public String getStatementId() {
		return statementId;
	}
	public void setStatementId(String statementId) {
		this.statementId = statementId;
	}

	public OptrDelayInfo getDelay() {
		return delay;
	}
	public void setDelay(OptrDelayInfo delay) {
		this.delay = delay;
	}

	/**
	 * Must be created through an existing context, as context.new OptrDelayInfo(), and reflects
	 * later changes to that context's fields; start and end times are stored as given, with no
	 * unit or ordering checks.
	 */
	public class OptrDelayInfo{
		private long startTime;
		private long endTime;
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public String toString(){
			// The delay is (end - start) / 1000 with integer division, so start 1000 and end 3500
			// prints delay=2.
			return new StringBuilder()
	            .append("database opered, delay=").append((this.endTime - this.startTime) / 1000)
	            .append(", mapper=").append(mapperNamespace).append(".").append(statementId)
	            .append(", params =\r\n").append(parametersToString()).toString();
		}
		
		private String parametersToString(){
			// Arguments print one per CRLF-terminated line, with null ones printed as the word
			// null; for parameters {5, null} the lines are params[0]= 5 and params[1]= null.
			if(CollectionHelper.isEmpty(parameters)){
				return "";
			}else{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < parameters.length; i++) {
					if(parameters[i] == null){
						sb.append("params[").append(i).append("]= null \r\n");
					}else{
						sb.append("params[").append(i).append("]= ").append(parameters[i].toString()).append("\r\n");
					}
					
				}
				return sb.toString();
			}
		}
    }
}
