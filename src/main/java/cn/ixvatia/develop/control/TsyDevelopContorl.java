/*
 * Handles requests to /develop/test.htm by printing a fixed line to standard output; the response
 * body is empty.
 */
package cn.ixvatia.develop.control;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/develop")
public class TsyDevelopContorl {
	
	
	@RequestMapping("test.htm")
	public void all(String order,String type) {
		System.out.println("control request success");
	}
}
