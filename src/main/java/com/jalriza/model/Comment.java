package com.jalriza.model;

public class Comment {
}
